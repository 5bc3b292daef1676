/*
 * Opens the detail screen of a tapped tag. The tag is serialised to JSON for
 * ShopTagDetailFragment, and the detail fragment is posted on the event bus with a header state
 * labelled by the tag name. A select event with the tag id then goes to analytics. Clicks arrive
 * through DebouncedItemClickListener.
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
import com.bralerex.music.util.AnalyticsTracker;

import jp.pokemon.music.R;

final class TagItemClickListener extends DebouncedItemClickListener {
    final TagListCallback owner;

    TagItemClickListener(TagListCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void onDebouncedItemClick(AdapterView<?> adapterView, int position, long id) {
        // Position 0 is the list header, so shift by one; the header's index -1 and the footer
        // index are skipped.
        int index = position - 1;
        // With 20 tags, position 1 gives index 0, the first tag. The footer at position 21 gives
        // index 20, equal to the size, so it is ignored.
        if (this.owner.fragment.tags != null && index >= 0 && index != this.owner.fragment.tags.size()) {
            Gson gson = new Gson();
            HeaderState playerState = new HeaderState(HeaderKey.DETAIL);
            playerState.isEnabled = true;
            playerState.isSelected = true;
            playerState.label = this.owner.fragment.tags.get(index).getName();
            Fragment detail = ShopTagDetailFragment.newInstance(gson.toJson(this.owner.fragment.tags.get(index)));
            BusProvider.getBus().post(new FragmentEntry(1, detail, true, playerState));
            AnalyticsTracker.sendEvent(this.owner.fragment.getActivity(), this.owner.fragment.getString(R.string.ga_event_cat_tag), this.owner.fragment.getString(R.string.ga_event_act_select), String.valueOf(this.owner.fragment.tags.get(index).getId()));
        }
    }
}
