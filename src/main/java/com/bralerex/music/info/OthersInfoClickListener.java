/*
 * Opens the other-apps web page: this listener sits on a text view of the others top screen, and a
 * debounced tap builds a WebViewFragment for URL type 5 with no logo adjustment plus a selected,
 * enabled others-tab header labelled with the others info string, then posts them on the event
 * bus.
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
 * その他アプリ画面表示リスナ
 *
 */
final class OthersInfoClickListener extends DebouncedClickListener {
    /** 対応するその他トップFragment */
    final OthersTopFragment fragment;
    OthersInfoClickListener(OthersTopFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onDebouncedClick(View v) {
        WebViewFragment newFragment =
                WebViewFragment
                        .newInstance(
                                5,
                                false);
        HeaderState nowState = new HeaderState(HeaderKey.OTHERS);
        nowState.isSelected = true;
        nowState.isEnabled = true;
        nowState.label = fragment.getString(R.string.others_info);
        BusProvider.getBus().post(
                new FragmentEntry(1, newFragment, false, nowState));
    }
}
