/*
 * Opens the title detail screen for the left thumbnail. The title at index 0 is turned into JSON
 * for ShopTitleDetailFragment, the shared header state is relabelled with its name, and a
 * FragmentEntry is posted on the bus.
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

final class TitleThumbLeftClickListener extends DebouncedClickListener {
    final ShopTopFragment fragment;
    final Gson gson;
    final List titles;
    final HeaderState tabInfo;

    TitleThumbLeftClickListener(ShopTopFragment shopTopFragment, Gson gsonInstance, List titleList, HeaderState playerState) {
        this.fragment = shopTopFragment;
        this.gson = gsonInstance;
        this.titles = titleList;
        this.tabInfo = playerState;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // This needs at least one title; an empty list throws IndexOutOfBoundsException here.
        Fragment newInstance = ShopTitleDetailFragment.newInstance(this.gson.toJson(this.titles.get(0)));
        this.tabInfo.label = ((TitleModel) this.titles.get(0)).getName();
        BusProvider.getBus().post(new FragmentEntry(1, newInstance, true, this.tabInfo));
    }
}
