/*
 * Makes the notice list visible when run; the list view is read from the owning
 * InformationListFragment at run time, so it must exist by then.
 */
package com.bralerex.music.info;

import android.view.View;

/**
 * お知らせリストの表示Runnable
 */
final class ShowViewRunnable implements Runnable {
    /** 対応するお知らせ画面Fragment */
    final InformationListFragment owner;
    // ///////////////////////////////////////////
    // コンストラクタ
    // ///////////////////////////////////////////
    ShowViewRunnable(InformationListFragment owner) {
        this.owner = owner;
    }
    // ///////////////////////////////////////////
    // パブリックメソッド
    // ///////////////////////////////////////////
    @Override
    public void run() {
        owner.listView.setVisibility(View.VISIBLE);
    }
}
