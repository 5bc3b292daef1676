/*
 * Shows the privacy policy: a debounced tap creates a WebViewFragment for URL type 2 with no logo
 * adjustment, builds a selected and enabled header state for the others tab labelled with the
 * privacy policy string, and posts both as a FragmentEntry on the event bus.
 */
package com.bralerex.music.info;

import android.view.View;

import com.bralerex.music.HeaderKey;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;

import jp.pokemon.music.R;

/**
 * プライバシーポリシー画面表示リスナ
 *
 */
final class PrivacyPolicyClickListener extends DebouncedClickListener {
    /** 対応するその他トップFragment */
    final OthersTopFragment fragment;
    PrivacyPolicyClickListener(OthersTopFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onDebouncedClick(View v) {
        WebViewFragment newFragment =
                WebViewFragment
                        .newInstance(
                                2,
                                false);
        // A fresh HeaderState is built for each tap, so one screen's header settings never carry
        // over into the next.
        HeaderState nowState = new HeaderState(HeaderKey.OTHERS);
        nowState.isSelected = true;
        nowState.isEnabled = true;
        nowState.label = fragment.getString(R.string.privacy_policy);
        BusProvider.getBus().post(
                new FragmentEntry(1, newFragment, false, nowState));
    }
}
