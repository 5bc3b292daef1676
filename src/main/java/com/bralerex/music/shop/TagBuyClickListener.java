/*
 * Price-tap listener for the tag list: a debounced click posts the MusicModel captured at
 * construction in a MusicModelHolder event.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicModelHolder;
import com.bralerex.music.network.model.MusicModel;

final class TagBuyClickListener extends DebouncedClickListener {
    final TagMusicAdapter owner;
    final MusicModel model;

    /**
     * Both references are final, so each listener stays bound to one model and a rebound row needs
     * a new instance.
     */
    TagBuyClickListener(TagMusicAdapter owner, MusicModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // Buys nothing itself: the row's model goes out on the shared bus, and the purchase is left
        // to its subscribers.
        BusProvider.getBus().post(new MusicModelHolder(this.model));
    }
}
