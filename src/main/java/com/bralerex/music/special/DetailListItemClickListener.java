/*
 * Routes a tap on the special detail list to the fragment's openShop. After shifting past the
 * header row, it picks musicList or tagList from currentTab. Tag taps also report the tag id to
 * AnalyticsTracker as the event label.
 */
package com.bralerex.music.special;

import android.widget.AdapterView;

import com.bralerex.music.customViews.DebouncedItemClickListener;
import com.bralerex.music.util.AnalyticsTracker;

import jp.pokemon.music.R;

final class DetailListItemClickListener extends DebouncedItemClickListener {
    final SpecialDetailListFragment fragment;

    DetailListItemClickListener(SpecialDetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedItemClick(AdapterView<?> parent, int position, long id) {
        // the list has one header view before the items
        int itemPosition = position - 1;
        // Music rows open the shop in mode 0 with that track. Tag rows open it in mode 3 with that
        // tag and log a tag-select event. For example, position 3 maps to item 2.
        if (fragment.currentTab == 0) {
            fragment.openShop(0, fragment.musicList.get(itemPosition));
            return;
        }
        // Any tab other than 0, including 2, takes the tag path.
        fragment.openShop(3, fragment.tagList.get(itemPosition));
        AnalyticsTracker.sendEvent(fragment.getActivity(), fragment.getString(R.string.ga_event_cat_tag),
                fragment.getString(R.string.ga_event_act_select), String.valueOf(fragment.tagList.get(itemPosition).getId()));
    }
}
