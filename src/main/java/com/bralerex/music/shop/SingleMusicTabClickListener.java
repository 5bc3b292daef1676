/*
 * Opens the single-music list when tapped, after the parent's debounce, by posting a FragmentEntry
 * that carries a new list fragment and the shared header state.
 */
package com.bralerex.music.shop;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;

import jp.pokemon.music.R;

final class SingleMusicTabClickListener extends DebouncedClickListener {
    final ShopTopFragment fragment;
    final HeaderState tabInfo;

    SingleMusicTabClickListener(ShopTopFragment shopTopFragment, HeaderState playerState) {
        this.fragment = shopTopFragment;
        this.tabInfo = playerState;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // Mode 0 is the same value MusicDetailFragment treats as the song category; the label is
        // written on the shared HeaderState before posting, so the entry carries it.
        Fragment fragment = ShopMusicListFragment.newInstance(0);
        this.tabInfo.label = this.fragment.getString(R.string.single_music);
        BusProvider.getBus().post(new FragmentEntry(1, fragment, true, this.tabInfo));
    }
}
