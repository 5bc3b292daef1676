/*
 * Opens a web page screen from the others top screen: a debounced tap creates a WebViewFragment
 * with URL type 4 and no logo adjustment, pairs it with a selected, enabled others-tab header
 * titled with the commercial transactions law string, and posts them as a FragmentEntry on the
 * event bus.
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
 * 特商法画面表示リスナ
 *
 */
final class CommercialLawClickListener extends DebouncedClickListener {
    /** 対応するその他トップFragment */
    final OthersTopFragment fragment;

    CommercialLawClickListener(OthersTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        // The 4 reaches the server as the type query parameter of the URL lookup that
        // WebViewFragment sends.
        WebViewFragment newFragment =
                WebViewFragment
                        .newInstance(
                                4,
                                false);
        HeaderState nowState = new HeaderState(HeaderKey.OTHERS);
        nowState.isSelected = true;
        nowState.isEnabled = true;
        nowState.label = fragment.getString(R.string.commercial_transactions_law);
        BusProvider.getBus().post(
                new FragmentEntry(1, newFragment, false, nowState));
    }
}
