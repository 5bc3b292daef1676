package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicModelHolder;
import com.bralerex.music.network.model.MusicModel;

final class PlayClickListener extends DebouncedClickListener {
    final TagMusicAdapter owner;
    final MusicModel model;

    PlayClickListener(TagMusicAdapter owner, MusicModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // Plays nothing itself: the row's model goes out on the shared bus, and playback is left
        // to its subscribers.
        BusProvider.getBus().post(new MusicModelHolder(this.model));
    }
}
