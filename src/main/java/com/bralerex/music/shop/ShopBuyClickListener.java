/*
 * Buy tap on a shop row: a debounced click posts the MusicModel fixed at construction, wrapped in
 * a MusicModelHolder, on the shared bus.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicModelHolder;
import com.bralerex.music.network.model.MusicModel;

final class ShopBuyClickListener extends DebouncedClickListener {


    final ShopMusicAdapter owner;
    final MusicModel model;

    /**
     * The model is fixed here, so a recycled row needs a new listener to post its current track.
     */
    ShopBuyClickListener(ShopMusicAdapter adapter, MusicModel m) {
        owner = adapter;
        model = m;
    }

    @Override
    public final void onDebouncedClick(View view) {
        BusProvider.getBus().post(new MusicModelHolder(model));
    }
    
}
