/*
 * Opens the detail screen of a tapped title. The title is serialised to JSON for
 * ShopTitleDetailFragment and posted on the event bus with a header state labelled by the title
 * name. Unlike the tag listener, it sends no analytics event.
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

final class TitleItemClickListener extends DebouncedItemClickListener {
    final TitleListCallback owner;

    TitleItemClickListener(TitleListCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void onDebouncedItemClick(AdapterView<?> adapterView, int position, long id) {
        // Position 0 is the list header, so shift by one; the header's index -1 and the footer
        // index are skipped.
        int index = position - 1;
        // With 8 titles, position 1 gives the first title. The footer at position 9 gives index 8,
        // equal to the size, so it is ignored.
        if (this.owner.fragment.titles != null && index >= 0 && index != this.owner.fragment.titles.size()) {
            Gson gson = new Gson();
            HeaderState playerState = new HeaderState(HeaderKey.DETAIL);
            playerState.isEnabled = true;
            playerState.isSelected = true;
            playerState.label = this.owner.fragment.titles.get(index).getName();
            Fragment detail = ShopTitleDetailFragment.newInstance(gson.toJson(this.owner.fragment.titles.get(index)));
            BusProvider.getBus().post(new FragmentEntry(1, detail, true, playerState));
        }
    }
}
