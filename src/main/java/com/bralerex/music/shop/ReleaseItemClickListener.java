/*
 * Opens the detail screen for a tapped release row. The model at the tapped position is turned
 * into JSON for a new MusicDetailFragment, and a FragmentEntry carrying it with a selected,
 * enabled SHOP header state is posted on the shared bus. The list is read through the owning
 * MusicListLoadCallback's fragment, so each tap sees the list as currently loaded.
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
 * Item click listener for release tab
 */
final class ReleaseItemClickListener extends DebouncedItemClickListener {
    /**
     * The list data is reached through the callback's fragment field.
     */
    final MusicListLoadCallback callback;

    ReleaseItemClickListener(MusicListLoadCallback owner) {
        callback = owner;
    }

    @Override
    public final void onDebouncedItemClick(AdapterView<?> parent, int position, long id) {
        // A position equal to the list size is the row after the last model, such as a footer. It
        // opens nothing.
        if (callback.fragment.releaseModels == null || position == callback.fragment.releaseModels.size()) return;

        Gson gson = new Gson();
        // The model is passed to the detail fragment as a JSON string.
        String content = gson.toJson(callback.fragment.releaseModels.get(position));
        // The header uses the SHOP key and is labelled with the tapped model's name.
        HeaderState state = new HeaderState(HeaderKey.SHOP);
        state.isSelected = true;
        state.isEnabled = true;
        // Position indexes releaseModels directly with no header offset, so row 0 opens the first
        // model.
        state.label = callback.fragment.releaseModels.get(position).getName();
        MusicDetailFragment detailFragment = MusicDetailFragment.newInstance(content);
        BusProvider.getBus().post(new FragmentEntry(1, detailFragment, true, state));
    }
}
