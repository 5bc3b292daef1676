/*
 * Opens the account screen when its row is tapped: on a debounced click it builds a new
 * IdTopFragment and a header state for the others tab, labelled with the change-device string, and
 * posts both in a FragmentEntry on the shared event bus, leaving the actual screen switch to
 * whoever subscribes to that event.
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
 * アカウント関連画面表示リスナ
 *
 */
final class ChangeDeviceClickListener extends DebouncedClickListener {
    /** 対応するその他トップFragment */
    final OthersTopFragment fragment;
    ChangeDeviceClickListener(OthersTopFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onDebouncedClick(View v) {
        IdTopFragment newFragment =
                new IdTopFragment();
        HeaderState nowState = new HeaderState(HeaderKey.OTHERS);
        nowState.isSelected = true;
        nowState.isEnabled = true;
        nowState.label = fragment.getString(R.string.change_device_process);
        BusProvider.getBus().post(
                new FragmentEntry(1, newFragment, false, nowState));
    }
}
