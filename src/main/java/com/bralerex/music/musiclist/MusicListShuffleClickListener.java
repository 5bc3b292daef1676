/*
 * Starts shuffled playback of the music list. It loads the tracks that match the fragment's
 * current listMode, picks a random start index and posts both on the event bus in a
 * MusicListHolder, with true as the third argument.
 */
package com.bralerex.music.musiclist;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicListHolder;
import com.bralerex.music.model.MusicItem;

import java.util.ArrayList;
import java.util.Random;

/**
 * The list is re-queried instead of reusing the displayed list, so shuffle starts from the current
 * database state.
 */
final class MusicListShuffleClickListener extends DebouncedClickListener {
    final MusicListFragment listFragment;

    MusicListShuffleClickListener(MusicListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        ArrayList<MusicItem> musicList = null;
        // listMode 1 loads every track and listMode 2 loads the current category's tracks.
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

        // The start index is drawn from 0 to size - 1; with 5 songs it is 0 to 4.
        BusProvider.getBus().post(new MusicListHolder(musicList, new Random().nextInt(musicList.size()), true));
    }
}
