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
 * Item click listener for name tab
 */
final class ShopListClickListener extends DebouncedItemClickListener {
    /**
     * Same flow as ShopItemClickListener, but for the name-sorted tab.
     */
    final MusicListLoadCallback fragment;

    ShopListClickListener(MusicListLoadCallback owner) {
        fragment = owner;
    }

    @Override
    public final void onDebouncedItemClick(AdapterView<?> parent, int position, long id) {
        if (fragment.fragment.nameModels == null || position == fragment.fragment.nameModels.size()) return;

        Gson gson = new Gson();
        // The clicked model is taken from nameModels, so positions index the name-sorted list.
        String content = gson.toJson(fragment.fragment.nameModels.get(position));
        HeaderState state = new HeaderState(MusicListFragment.SHOP);
        state.isSelected = true;
        state.isEnabled = true;
        state.label = ((MusicModel) fragment.fragment.nameModels.get(position)).getName();
        MusicDetailFragment detailFragment = MusicDetailFragment.newInstance(content);
        BusProvider.getBus().post(new FragmentEntry(1, detailFragment, true, state));
    }
}
