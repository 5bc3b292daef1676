/*
 * Opens the detail screen for a tapped title. It builds a TitleDetailFragment from the row id and
 * prepares a selected, enabled TITLE header state labelled with the title's name. Both are then
 * posted together in a FragmentEntry on the event bus.
 */
package com.bralerex.music.musiclist;

import android.widget.AdapterView;

import com.bralerex.music.HeaderKey;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedItemClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.model.TitleItem;

final class TitleListItemClickListener extends DebouncedItemClickListener {

    final TitleListFragment titleList;

    TitleListItemClickListener(TitleListFragment titleList) {
        this.titleList = titleList;
    }

    @Override
    public final void onDebouncedItemClick(AdapterView<?> adapterView, int i, long l) {
        TitleItem title = (TitleItem) adapterView.getItemAtPosition(i);
        // The id comes from TitleListAdapter.getItemId, which returns the title's database id.
        TitleDetailFragment fragment = TitleDetailFragment.newInstance(l);
        HeaderState state = new HeaderState(HeaderKey.TITLE);
        state.isSelected = true;
        state.isEnabled = true;
        state.label = title.name;
        BusProvider.getBus().post(new FragmentEntry(1, fragment, true, state));
    }
}
