/*
 * Opens the tag detail screen when a tag row is tapped. The tag is serialised with the Gson shared
 * by all tag rows and passed to ShopTagDetailFragment. The tag's name is written into the shared
 * HeaderState, a FragmentEntry is posted on the bus, and an analytics event is then sent with the
 * tag category, the select action and the tag id as its label.
 */
package com.bralerex.music.shop;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.network.model.TagModel;
import com.bralerex.music.util.AnalyticsTracker;

import jp.pokemon.music.R;

final class TagClickListener extends DebouncedClickListener {
    final ShopTopFragment shopTop;
    final Gson gson;
    final TagModel tagModel;
    final HeaderState options;

    TagClickListener(ShopTopFragment shopTop, Gson gson, TagModel tagModel, HeaderState options) {
        this.shopTop = shopTop;
        this.gson = gson;
        this.tagModel = tagModel;
        this.options = options;
    }

    @Override
    public void onDebouncedClick(View v) {
        Fragment f1 = ShopTagDetailFragment.newInstance(gson.toJson(tagModel));
        // The HeaderState is shared by every tag row, so the label must be set right before
        // posting for the header to show this tag's name.
        options.label = this.tagModel.getName();
        BusProvider.getBus().post(new FragmentEntry(1, f1, true, options));

        // The tag id is sent as a decimal string to serve as the event label.
        AnalyticsTracker.sendEvent(shopTop.getActivity(), shopTop.getString(R.string.ga_event_cat_tag), shopTop.getString(R.string.ga_event_act_select), String.valueOf(this.tagModel.getId()));
    }
}
