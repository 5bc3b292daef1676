/*
 * Ends the tutorial from its start button: a debounced tap posts a TutorialEvent on the shared
 * event bus, and the listener does nothing more, leaving the next step to the bus subscribers.
 */
package com.bralerex.music.info;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.TutorialEvent;

/**
 * チュートリアスタートリスナ
 *
 */
final class StartClickListener extends DebouncedClickListener {
    /** 対応するチュートリアルfragment */
    final TutorialFragment fragment;
    StartClickListener(TutorialFragment fragment) {
        this.fragment = fragment;
    }
    // ///////////////////////////////////////////
    // パブリックメソッド
    // ///////////////////////////////////////////
    @Override
    public void onDebouncedClick(View v) {
        BusProvider.getBus().post(new TutorialEvent());
    }
}
