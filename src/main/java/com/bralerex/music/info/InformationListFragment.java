/*
 * Lists information entries in one of two modes, chosen by the isOverLay argument. In overlay mode
 * it reads recent entries from the local repository, flags the new ones and shows them at once. It
 * is registered on the bus only while resumed, so a detail event can show the list again after a
 * delay. Otherwise it requests the list from the API in the saved language and leaves display to
 * InformationCallback. In both modes the stored last-seen date decides which items are new, and is
 * then replaced by the first item's date.
 */
package com.bralerex.music.info;

import com.squareup.otto.Subscribe;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralerex.music.database.mylist.InformationRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.InformationDetailEvent;
import com.bralerex.music.model.InformationItem;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Date;

import jp.pokemon.music.R;

public class InformationListFragment extends Fragment {
    private static final String TAG = InformationListFragment.class.getSimpleName();

    /**
     * Set from arguments in onCreate. onCreateView, onActivityCreated, the resume and pause hooks
     * and the click listener all branch on it.
     */
    boolean overLay;
    /**
     * These fields are package-private so that InformationCallback and
     * InformationItemClickListener can fill and toggle them.
     */
    InformationAdapter adapter;
    ListView listView;
    ProgressBar progressBar;
    TextView errorMessage;

    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameters.
     *
     * @return A new instance of fragment InformationListFragment.
     */
    public static InformationListFragment newInstance(boolean isOverlay) {
        Bundle args = new Bundle();
        args.putBoolean("isOverLay", isOverlay);

        InformationListFragment fragment = new InformationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 最後に確認したお知らせの更新日時を取得する
     *
     * @return お知らせ更新日時
     */
    final Date getNewestInfoDate() {
        //最後に確認したお知らせの更新日時を作成(基準値: 2000/01/01 00:00:00)
        return new Date(PreferenceStore.getString(getActivity(), "pref_newest_info_date", "2000/01/01 00:00:00"));
    }

    /**
     * 最新のお知らせ更新日時を保存する
     *
     * @param list お知らせリスト
     */
    void saveNewestInfoDate(ArrayList<InformationItem> list) {
        //お知らせがなければ保存しない
        if (list.isEmpty()) {
            // An empty list keeps the previous date, so the next load still compares against it.
            return;
        }
        // The first item's date is stored in the same pattern as the default in getNewestInfoDate.
        InformationItem last = list.get(0);
        PreferenceStore.putString(getActivity(), "pref_newest_info_date", AppUtils.formatDate("yyyy/MM/dd HH:mm:ss", last.distributeDate));
    }

    /**
     * お知らせの更新日時が新しいかどうかを判定する
     *
     * @param item お知らせアイテム
     * @param date お知らせ更新日時
     * @return 新しければtrue
     */
    static boolean isNewerThan(InformationItem item, Date date) {
        // Strictly after: an item whose distribute date equals the stored date is not flagged new.
        return item.distributeDate.after(date);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Overlay mode shows stored data with no network call, so the spinner is hidden at once.
        if (overLay) {
            //プログレスバー非表示
            progressBar.setVisibility(View.GONE);
            //お知らせ更新日時の取得
            Date date = getNewestInfoDate();
            //DBからお知らせを取得
            ArrayList<InformationItem> list = InformationRepository.getRecentInformations();
            //新着判定
            for (InformationItem info : list) {
                // Flags are set before saveNewestInfoDate replaces the stored date. In the other
                // order, items would be compared with the newest date of this same list.
                info.isNew = InformationListFragment.isNewerThan(info, date);
            }
            //最新のお知らせ更新日を保存
            saveNewestInfoDate(list);
            //Adapterを作成
            adapter = new InformationAdapter(this, getActivity(), list);
            //ListViewにセットする。
            listView.setAdapter(adapter);
            //リスト表示
            listView.setVisibility(View.VISIBLE);
        } else {
            //APIからお知らせを取得する
            PokeApiClient.getInstance(getActivity())
                    .getInformation(
                            PreferenceStore.getString(getActivity(), "pref_lang", "en"),
                            new InformationCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set here because onCreateView and onActivityCreated run later and branch on it.
        overLay = getArguments().getBoolean("isOverLay");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.others_info_list_fragment, null);
        if (!overLay) {
            //背景を設定
            view.findViewById(R.id.ll_list_bg).setBackgroundResource(R.drawable.background_base);
        }

        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        errorMessage = (TextView) view.findViewById(R.id.txt_error_msg);
        //listViewの取得
        listView = (ListView) view.findViewById(R.id.list_info);
        //リスト非表示
        listView.setVisibility(View.GONE);
        //clickListenerの設定
        listView.setOnItemClickListener(new InformationItemClickListener(this));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (overLay) {
            BusProvider.getBus().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (overLay) {
            // Paired with the unregister in onPause, so bus events reach this fragment only while
            // it is resumed, and only in overlay mode.
            BusProvider.getBus().register(this);
        }
    }

    /**
     * Delivered by the Otto bus only while the fragment is registered.
     */
    @Subscribe
    public void subscribeInformationDetailEvent(InformationDetailEvent event) {
        // Only the closing (no-arg) event brings the list back. The 300 ms delay lets the detail view finish
        // drawing first.
        if (event.overLay) {
            //描画が終わったらリストを表示する
            new Handler().postDelayed(new ShowViewRunnable(this), 300);
        }
    }
}
