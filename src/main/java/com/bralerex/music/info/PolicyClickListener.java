/*
 * Shows the terms of use: on a debounced tap it makes a WebViewFragment for URL type 1 without
 * logo adjustment, pairs it with a selected, enabled others-tab header titled with the policy
 * string, and posts a FragmentEntry on the event bus for the subscriber that swaps screens.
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
 * 利用規約画面表示リスナ
 *
 */
final class PolicyClickListener extends DebouncedClickListener {
    /** 対応するその他トップFragment */
    final OthersTopFragment fragment;
    PolicyClickListener(OthersTopFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onDebouncedClick(View v) {
        WebViewFragment newFragment =
                WebViewFragment
                        .newInstance(
                                1,
                                false);
        HeaderState nowState = new HeaderState(HeaderKey.OTHERS);
        nowState.isSelected = true;
        nowState.isEnabled = true;
        nowState.label = fragment.getString(R.string.policy);
        BusProvider.getBus().post(
                new FragmentEntry(1, newFragment, false, nowState));
    }
}
