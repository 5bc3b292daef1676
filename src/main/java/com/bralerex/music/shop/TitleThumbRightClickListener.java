/*
 * Opens the detail screen for the third title shown on the shop top. The title at index 2 is
 * serialised with the shared Gson and passed to ShopTitleDetailFragment.newInstance. The fragment
 * is then posted on the bus as a FragmentEntry together with the header options shared by all
 * three title thumbnails.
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

final class TitleThumbRightClickListener extends DebouncedClickListener {
    final ShopTopFragment shopTop;
    final Gson gson;
    /**
     * The raw List means elements come back as Object, so reading the name needs the TitleModel
     * cast.
     */
    final List titleModelList;
    final HeaderState options;

    TitleThumbRightClickListener(ShopTopFragment shopTop, Gson gson, List ilist, HeaderState playerState) {
        this.shopTop = shopTop;
        this.gson = gson;
        titleModelList = ilist;
        options = playerState;
    }

    @Override
    public void onDebouncedClick(View view) {
        // Index 2 is the same entry whose thumbnail subScribeGetPricesResultEvent loads into the
        // right-hand image, so the list needs at least three items.
        Fragment f1 = ShopTitleDetailFragment.newInstance(gson.toJson(titleModelList.get(2)));
        // Overwrites the label on the HeaderState shared with the other title listeners.
        options.label = ((TitleModel) titleModelList.get(2)).getName();
        BusProvider.getBus().post(new FragmentEntry(1, f1, true, options));
    }
}
