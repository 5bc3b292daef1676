/*
 * Keeps the tutorial's dots, backgrounds and buttons in step with the pager: each page selection
 * calls showPage, and on first launch the last page swaps the skip button for the start button
 * while any other page shows skip and hides start.
 */
package com.bralerex.music.info;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * チュートリアルPageChange Listener
 *
 */
final class TutorialPageChangeListener implements
        ViewPager.OnPageChangeListener {
    /** 対応するチュートリアルFragment */
    final TutorialFragment fragment;
    // ///////////////////////////////////////////
    // コンストラクタ
    // ///////////////////////////////////////////
    TutorialPageChangeListener(TutorialFragment fragment) {
        this.fragment = fragment;
    }
    // ///////////////////////////////////////////
    // パブリックメソッド
    // ///////////////////////////////////////////
    @Override
    public void onPageSelected(int pageNumber) {
        // ヘッダフッタ画像, pageIndicatorの更新
        fragment.showPage(pageNumber);
        // 初回利用の場合ボタンの出し入れ
        if (fragment.isInitialApp) {
            // Example: with five pages the last index is 4, so selecting page 4 shows start and
            // going back to page 3 brings skip back.
            if (pageNumber == (fragment.pages.size() - 1)) {
                // スキップボタン, スタートボタン
                fragment.skipButton.setVisibility(View.GONE);
                fragment.startButton.setVisibility(View.VISIBLE);
            } else {
                fragment.skipButton.setVisibility(View.VISIBLE);
                fragment.startButton.setVisibility(View.GONE);
            }
        }
    }
    /**
     * The scroll callbacks are required by the interface and do nothing.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
}
