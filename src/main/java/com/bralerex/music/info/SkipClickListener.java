/*
 * Jumps the tutorial pager to its last page and swaps the skip button for the start button;
 * setting the buttons here also covers a tap made while already on that page, when no page change
 * is reported.
 */
package com.bralerex.music.info;

import android.view.View;

/**
 * チュートリアスキップリスナ
 *
 */
final class SkipClickListener implements View.OnClickListener {
    /** 対応するチュートリアルfragment */
    final TutorialFragment fragment;
    SkipClickListener(TutorialFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.pager.setCurrentItem(
                fragment.pages.size() - 1);
        fragment.skipButton.setVisibility(View.GONE);
        fragment.startButton.setVisibility(View.VISIBLE);
    }
}
