/*
 * Turns a tap on a shop music row into navigation. The row's model is serialised to JSON with Gson
 * and given to MusicDetailFragment.newInstance. The new fragment is then posted on the bus as a
 * FragmentEntry, together with a shop header that shows the song name as selected and enabled.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.google.gson.Gson;
import com.bralerex.music.HeaderKey;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.network.model.MusicModel;

/**
 * Opens the music detail screen with the model passed as JSON. Each click gets a new HeaderState,
 * so labels never leak between rows.
 */
final class MusicClickListener extends DebouncedClickListener {
    final ShopTopFragment shopTop;
    final MusicModel musicModel;

    MusicClickListener(ShopTopFragment shopTop, MusicModel musicModel) {
        this.shopTop = shopTop;
        this.musicModel = musicModel;
    }

    @Override
    public void onDebouncedClick(View view) {
        // The JSON is taken at click time, so the detail screen receives the model's field values
        // as they are when the row is tapped.
        Gson gson = new Gson();
        MusicDetailFragment f1 = MusicDetailFragment.newInstance(gson.toJson(musicModel));

        int playlist = HeaderKey.SHOP;
        HeaderState options = new HeaderState(playlist);

        options.label = musicModel.getName();
        options.isSelected = true;
        options.isEnabled = true;

        // Tag and title listeners in this package post the same leading argument and flag, so
        // every detail screen opened from the shop top is entered the same way.
        BusProvider.getBus().post(new FragmentEntry(1, f1, true, options));

    }
}
