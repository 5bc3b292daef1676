/*
 * Debounced buy-button handler on the music detail screen. It posts the fragment's selected
 * MusicModel, wrapped in a MusicModelHolder, to the event bus, and the bus subscribers carry out
 * the purchase.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicModelHolder;

final class DetailBuyClickListener extends DebouncedClickListener {
    final MusicDetailCallback parent;

    DetailBuyClickListener(MusicDetailCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onDebouncedClick(View v) {
        // selectedMusic is always set in onSuccess before this listener is attached, so it holds
        // the loaded model.
        BusProvider.getBus().post(new MusicModelHolder(parent.fragment.selectedMusic));
    }
}
