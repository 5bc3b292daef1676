/*
 * Debounced item click on the name tab of the music list. It serializes the clicked model to JSON,
 * builds a SHOP header state labelled with the model's name, and posts a FragmentEntry that opens
 * a MusicDetailFragment for that model.
 */
package com.bralerex.music.shop;

import android.widget.AdapterView;

import com.google.gson.Gson;
import com.bralerex.music.HeaderKey;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedItemClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;

/**
 * Item click listener for name tab
 */
final class NameItemClickListener extends DebouncedItemClickListener {
    /**
     * Same flow as ReleaseItemClickListener, but for the name-sorted tab.
     */
    final MusicListLoadCallback callback;

    NameItemClickListener(MusicListLoadCallback owner) {
        callback = owner;
    }

    @Override
    public final void onDebouncedItemClick(AdapterView<?> parent, int position, long id) {
        // Clicks before nameModels is loaded are ignored, and so is a position equal to the list
        // size, which is a row past the last model.
        if (callback.fragment.nameModels == null || position == callback.fragment.nameModels.size()) return;

        Gson gson = new Gson();
        // The clicked model is taken from nameModels, so positions index the name-sorted list.
        String content = gson.toJson(callback.fragment.nameModels.get(position));
        HeaderState state = new HeaderState(HeaderKey.SHOP);
        state.isSelected = true;
        state.isEnabled = true;
        state.label = callback.fragment.nameModels.get(position).getName();
        // The detail fragment receives the model as a JSON string, so it rebuilds its own copy.
        MusicDetailFragment detailFragment = MusicDetailFragment.newInstance(content);
        BusProvider.getBus().post(new FragmentEntry(1, detailFragment, true, state));
    }
}
