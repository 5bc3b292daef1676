package com.bralerex.music.info;

import android.view.KeyEvent;
import android.view.View;

/**
 * Backキー用リスナ
 *
 */
final class BackKeyListener implements
        View.OnKeyListener {
    /** 対応するWebViewFragment */
    final WebViewFragment fragment;
    // ///////////////////////////////////////////
    // コンストラクタ
    // ///////////////////////////////////////////
    BackKeyListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }
    // ///////////////////////////////////////////
    // パブリックメソッド
    // ///////////////////////////////////////////
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is consumed only when the WebView has history. Otherwise false lets the key go on
        // to the activity.
        if (
        // Keycodeがbackの場合
        (keyCode == KeyEvent.KEYCODE_BACK)
                // webViewに戻るHistoryがある場合
                && this.fragment.webView.canGoBack()) {
            // Goes one step back in the WebView history instead of leaving the screen. Only the
            // key-down goes back; the key-up of the same press is consumed as well.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                this.fragment.webView.goBack();
            }
            // backキーイベントを消費する
            return true;
        }
        // backキーイベントを消費しない
        return false;
    }
}
