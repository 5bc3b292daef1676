/*
 * Starts shuffled playback of the tag's music. Each debounced click reloads the list from the
 * fragment and posts it on the event bus with a random start position.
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
 * ミュージックシャッフルボタン リスナ
 */
final class TagDetailShuffleClickListener extends DebouncedClickListener {

    final TagDetailFragment fragment;

    TagDetailShuffleClickListener(final TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Picks a random start index in a freshly loaded list. nextInt needs a positive bound, so this
     * relies on the shuffle bar being hidden when the tag is empty.
     */
    @Override
    public final void onDebouncedClick(final View view) {
        final ArrayList<MusicItem> musicList = fragment.loadMusicList();
        // With 3 tracks, nextInt(3) gives 0, 1 or 2, so playback can start on any loaded row.
        BusProvider.getBus().post(new MusicListHolder(musicList, new Random().nextInt(musicList.size()), true));
    }

}
