/*
 * Opens a detail screen for the row tapped in the detail list, using the fragment's tabMode to
 * decide whether the rows are included songs or tags. MusicDetailCallback builds the listener with
 * the loaded MusicModel. Each tap serialises the chosen entry to JSON, hands it to a new fragment
 * and posts a FragmentEntry on the shared bus. Tag taps also send an analytics event.
 */
package com.bralerex.music.shop;

import android.support.v4.app.Fragment;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.bralerex.music.HeaderKey;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedItemClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.util.AnalyticsTracker;

import jp.pokemon.music.R;

final class ListItemClickListener extends DebouncedItemClickListener {
    final MusicDetailCallback parent;
    final MusicModel model;

    ListItemClickListener(MusicDetailCallback parent, MusicModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public final void onDebouncedItemClick(AdapterView<?> parentView, int position, long id) {
        // Adapter positions are one ahead of model indices, so row 1 selects element 0 of the
        // list.
        int currentPosition = position - 1;
        // tabMode 0 means the list shows included songs; any other value is treated as the tag
        // list, matching the values TagTabListener sets.
        if (parent.fragment.tabMode == 0) {
            Gson gson = new Gson();
            HeaderState playerState = new HeaderState(HeaderKey.DETAIL);
            playerState.isSelected = true;
            playerState.isEnabled = true;
            playerState.label = model.getHaveMusic().get(currentPosition).getName();
            Fragment f = MusicDetailFragment.newInstance(gson.toJson(
                    model.getHaveMusic().get(currentPosition)));
            BusProvider.getBus().post(new FragmentEntry(1, f, true, playerState));
        } else {
            Gson gson = new Gson();
            HeaderState playerState = new HeaderState(HeaderKey.DETAIL);
            playerState.isSelected = true;
            playerState.isEnabled = true;
            playerState.label = model.getTag().get(currentPosition).getName();
            Fragment f = ShopTagDetailFragment.newInstance(gson.toJson(
                    model.getTag().get(currentPosition)));
            BusProvider.getBus().post(new FragmentEntry(1, f, true, playerState));

            // The tag id, turned into a string, becomes the label of the tag-selection analytics
            // event.
            AnalyticsTracker.sendEvent(parent.fragment.getActivity(),
                    parent.fragment.getString(R.string.ga_event_cat_tag),
                    parent.fragment.getString(R.string.ga_event_act_select),
                    String.valueOf(model.getTag().get(currentPosition).getId()));
        }
    }
}
