/*
 * Starts playback of a tapped song by posting the whole current list and the tapped index on the
 * event bus; taps do nothing while the list is in delete mode.
 */
package com.bralerex.music.musiclist;

import android.widget.AdapterView;

import com.bralerex.music.customViews.DebouncedItemClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicListHolder;
import com.bralerex.music.model.MusicItem;

import java.util.ArrayList;

final class MusicItemClickListener extends DebouncedItemClickListener {
    final MusicListFragment listFragment;

    MusicItemClickListener(MusicListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onDebouncedItemClick(AdapterView<?> parent, int position, long id) {
        // Example: tapping the first song row, list position 1, posts index 0.
        if (!listFragment.deleteMode) {
            // The list is queried again on each tap with the fragment's own mode, so the posted
            // list reflects the database now rather than the adapter's copy.
            ArrayList<MusicItem> musicList = null;
            switch (listFragment.listMode) {
                case 1: {
                    musicList = listFragment.queryAllMusic();
                    break;
                }
                case 2: {
                    musicList = listFragment.queryCategoryMusic();
                    break;
                }
            }
            // The shuffle header occupies the first row of the list.
            BusProvider.getBus().post(new MusicListHolder(musicList, position - 1, false));
        }
    }
}
