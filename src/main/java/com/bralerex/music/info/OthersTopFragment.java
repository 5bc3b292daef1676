/*
 * Builds the others tab's top screen: onCreateView inflates the layout, hooks each row to a
 * listener that is handed this fragment, and shows the app version. Most listeners open their
 * screen by posting a FragmentEntry on the event bus, while the tutorial row starts a separate
 * activity. The fragment keeps no fields of its own; the listeners only use it for strings and its
 * activity.
 */
package com.bralerex.music.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerex.music.fragment.AlertFragment;
import com.bralerex.music.util.AppUtils;

import jp.pokemon.music.R;

/**
 * その他Tabメインページ
 */
public final class OthersTopFragment extends AlertFragment {
    // ///////////////////////////////////////////
    // Activityライフサイクルメソッド
    // ///////////////////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // viewの初期化
        View rootView = inflater.inflate(
                R.layout.others_top_fragment, null);
        // 利用規約リンク
        LinearLayout policyLayout = (LinearLayout) rootView.findViewById(
                R.id.ll_policy);
        // The terms, privacy policy, commercial law, help and other-apps listeners each open a
        // WebViewFragment with a different URL type.
        policyLayout.setOnClickListener(
                new PolicyClickListener(this));

        LinearLayout privacyPolicyLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_privacy_policy);
        privacyPolicyLayout.setOnClickListener(
                new PrivacyPolicyClickListener(this));

        LinearLayout commercialLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_commercial_transactions_law);
        commercialLayout.setOnClickListener(
                new CommercialLawClickListener(this));

        LinearLayout helpLayout = (LinearLayout) rootView.findViewById(
                R.id.ll_help);
        helpLayout.setOnClickListener(
                new HelpClickListener(this));

        LinearLayout tutorialLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_how_to_use);
        // The tutorial opens as a new activity rather than through the event bus.
        tutorialLayout.setOnClickListener(
                new TutorialClickListener(this));

        // アカウント関連リスナ設定
        LinearLayout changeDeviceLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_change_device);
        changeDeviceLayout.setOnClickListener(
                new ChangeDeviceClickListener(this));
        // お知らせリスナ設定
        LinearLayout informationLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_information);
        // The notice row opens a list fragment instead of a web page.
        informationLayout.setOnClickListener(
                new InformationClickListener(
                        this));
        // その他アプリリスナ設定
        TextView othersInfoText = (TextView) rootView.findViewById(R.id.txt_more_others);
        othersInfoText.setOnClickListener(
                new OthersInfoClickListener(
                        this));
        // The version text fills the app_version format string's placeholder with the name
        // returned by AppUtils.getVersionName for the activity.
        TextView versionText = (TextView) rootView
                .findViewById(R.id.txt_app_version);
        // アプリバージョン表示
        versionText.setText(
                String.format(
                        getString(R.string.app_version),
                        AppUtils.getVersionName(
                                this.getActivity())));
        // The view is inflated without a parent, so the layout's root parameters are not resolved
        // against the container.
        return rootView;
    }
}
