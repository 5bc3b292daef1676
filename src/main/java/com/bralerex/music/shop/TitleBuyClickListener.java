/*
 * Posts the row's MusicModel in a MusicModelHolder on the shared bus after debouncing; the
 * purchase flow runs in the bus subscribers.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicModelHolder;
import com.bralerex.music.network.model.MusicModel;

/**
 * Price-tag tap. The tag is visible only for unpurchased tracks, so only those rows post this.
 */
final class TitleBuyClickListener extends DebouncedClickListener
{
    final MusicModel music;
    final TitleMusicAdapter adapter;

    /**
     * TitleMusicAdapter creates a new instance on every getView, so music is the row's current
     * track.
     */
    TitleBuyClickListener(TitleMusicAdapter musicListAdapter, MusicModel musicModel)
    {
        adapter = musicListAdapter;
        music = musicModel;
    }

    @Override
    public void onDebouncedClick(View v)
    {
        BusProvider.getBus().post(new MusicModelHolder(music));
    }
}
