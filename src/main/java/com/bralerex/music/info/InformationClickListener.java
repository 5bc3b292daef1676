/*
 * Opens the notice list: a debounced tap creates an InformationListFragment through its
 * newInstance with false, builds a selected, enabled others-tab header whose label is the
 * information list string, and posts the pair as a FragmentEntry on the event bus, so this
 * listener never touches the fragment manager itself.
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
 * お知らせ画面表示リスナ
 *
 */
final class InformationClickListener extends DebouncedClickListener {
    /** 対応するその他トップFragment */
    final OthersTopFragment fragment;
    InformationClickListener(OthersTopFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onDebouncedClick(View v) {
        InformationListFragment newFragment =
                InformationListFragment
                        .newInstance(
                                false);
        HeaderState nowState = new HeaderState(HeaderKey.OTHERS);
        nowState.isSelected = true;
        nowState.isEnabled = true;
        nowState.label = fragment.getString(R.string.information_list);
        BusProvider.getBus().post(
                new FragmentEntry(1, newFragment, false, nowState));
    }
}
