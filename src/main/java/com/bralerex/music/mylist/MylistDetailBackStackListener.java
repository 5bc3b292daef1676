package com.bralerex.music.mylist;

import android.support.v4.app.FragmentManager.OnBackStackChangedListener;

import com.bralerex.music.database.mylist.MylistRepository;

/**
 * バックスタックのリスナーです。
 */
final class MylistDetailBackStackListener implements OnBackStackChangedListener {

// Member ----------------------------------------------------------------

    /** 対象のフラグメント */
    private final MylistDetailFragment fragment;

// Constructor -----------------------------------------------------------

    /** コンストラクタ */
    MylistDetailBackStackListener(MylistDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackStackChanged() {
        // Only a real mylist is refreshed. In recently-updated mode, where mylist is null, or
        // before onResume has built the adapter, back stack changes do nothing.
        if (fragment.mylist != null && fragment.mylist.id > 0 && fragment.adapter != null) {
            fragment.items = MylistRepository.getMylistMusic(fragment.mylist.id);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
