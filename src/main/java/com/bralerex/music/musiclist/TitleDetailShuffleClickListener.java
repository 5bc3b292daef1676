/*
 * Reloads the title's tracks on each debounced click. It posts them to the event bus as a
 * MusicListHolder with a random start index and true as the third argument.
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
 * Starts playback of this title's tracks from a randomly chosen one.
 */
final class TitleDetailShuffleClickListener extends DebouncedClickListener {

    /**
     * Source of the fresh list through loadMusicItems.
     */
    final TitleDetailFragment titleDetail;

    TitleDetailShuffleClickListener(TitleDetailFragment titleDetail) {
        this.titleDetail = titleDetail;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // Random.nextInt needs a positive bound, so at least one track must be loaded. The start
        // index falls in 0..size-1.
        ArrayList<MusicItem> musicItems = titleDetail.loadMusicItems();
        //位置をランダムで指定
        BusProvider.getBus().post(new MusicListHolder(musicItems, new Random().nextInt(musicItems.size()), true));
    }
}
