package com.bralerex.music.shop;

import android.widget.AdapterView;

import com.google.gson.Gson;
import com.bralerex.music.MusicListFragment;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedItemClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.network.model.MusicModel;

/**
 * Item Click Listener
 */
final class ShopItemClickListener extends DebouncedItemClickListener {
    /**
     * Named fragment, but it holds the MusicListLoadCallback. The list data is reached through its
     * fragment field.
     */
    final MusicListLoadCallback fragment;

    ShopItemClickListener(MusicListLoadCallback owner) {
        fragment = owner;
    }

    @Override
    public final void onDebouncedItemClick(AdapterView<?> parent, int position, long id) {
        // A position equal to the list size is the row after the last model, such as a footer. It
        // opens nothing.
        if (fragment.fragment.releaseModels == null || position == fragment.fragment.releaseModels.size()) return;

        Gson gson = new Gson();
        // The model is passed to the detail fragment as a JSON string.
        String content = gson.toJson(fragment.fragment.releaseModels.get(position));
        HeaderState state = new HeaderState(MusicListFragment.SHOP);
        state.isSelected = true;
        state.isEnabled = true;
        state.label = ((MusicModel) fragment.fragment.releaseModels.get(position)).getName();
        MusicDetailFragment detailFragment = MusicDetailFragment.newInstance(content);
        BusProvider.getBus().post(new FragmentEntry(1, detailFragment, true, state));
    }
}
