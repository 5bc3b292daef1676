/*
 * Posts a MusicListHolder with a freshly loaded track list and the tapped position when a track
 * row is tapped outside delete mode.
 */
package com.bralerex.music.musiclist;

import android.widget.AdapterView;

import com.bralerex.music.customViews.DebouncedItemClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicListHolder;
import com.bralerex.music.model.MusicItem;

import java.util.ArrayList;

final class TrackItemClickListener extends DebouncedItemClickListener {

    final TagDetailFragment fragment;

    TrackItemClickListener(final TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedItemClick(final AdapterView<?> parent, final int position, final long id) {
        if (!fragment.deleteMode) {
            // The list is reloaded from the repository rather than taken from the adapter, so
            // position relies on the repository returning the same order as the displayed rows.
            final ArrayList<MusicItem> musicList = fragment.loadMusicList();
            final MusicListHolder holder = new MusicListHolder(musicList, position, false);
            BusProvider.getBus().post(holder);
        }
    }

}
