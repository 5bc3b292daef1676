/*
 * Handles taps on the center thumbnail of the shop top screen. The title at index 1 is serialized
 * with the shared Gson into a new ShopTitleDetailFragment. That fragment is posted in a
 * FragmentEntry together with the header state, now labelled with the title's name.
 */
package com.bralerex.music.shop;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.network.model.TitleModel;

import java.util.List;

/**
 * Opens the title detail screen for the center thumbnail (index 1), so the list must hold at least
 * two titles.
 */
final class TitleThumbCenterClickListener extends DebouncedClickListener {
    final ShopTopFragment shopTop;
    final Gson gson;
    /**
     * A raw List, so the element is cast to TitleModel when its name is read; any other element
     * type throws ClassCastException.
     */
    final List titleModelList;
    final HeaderState options;

    TitleThumbCenterClickListener(ShopTopFragment shopTop, Gson gson, List titleModelList, HeaderState options) {
        this.shopTop = shopTop;
        this.gson = gson;
        this.titleModelList = titleModelList;
        this.options = options;
    }

    @Override
    public void onDebouncedClick(View view) {
        Fragment f1 = ShopTitleDetailFragment.newInstance(gson.toJson(titleModelList.get(1)));

        // The HeaderState is shared with the other title listeners, so this overwrites their label
        // before posting.
        options.label = ((TitleModel) titleModelList.get(1)).getName();
        BusProvider.getBus().post(new FragmentEntry(1, f1, true, options));
    }
}
