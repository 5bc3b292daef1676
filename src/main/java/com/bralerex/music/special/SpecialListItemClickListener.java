/*
 * Links the special list's rows to SpecialDetailFragment. After the header offset and bounds
 * checks, the track at the index is serialized with Gson and posted on the shared bus in a
 * FragmentEntry with a DETAIL header state. The list is read through the owning
 * SpecialListCallback's fragment, so each tap sees the list as currently loaded.
 */
package com.bralerex.music.special;

import android.widget.AdapterView;

import com.bralerex.music.HeaderKey;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedItemClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;

/**
 * A debounced item click listener for list view items.
 */
final class SpecialListItemClickListener extends DebouncedItemClickListener {
    final SpecialListCallback parent;  // The object this object belongs to

    /**
     * Constructs a SpecialListItemClickListener object.
     */
    SpecialListItemClickListener(SpecialListCallback parent) {
        super();
        this.parent = parent;
    }

    /**
     * Opens the detail screen for the tapped entry. The model is passed to SpecialDetailFragment
     * in serialised form.
     */
    @Override
    public final void onDebouncedItemClick(AdapterView<?> parent, int position, long id) {
        // Decrementing position is required to compensate for index including headerView
        --position;

        // Ignore touches outside the music items
        if (this.parent.fragment.musicList == null || position < 0 || position == this.parent.fragment.musicList.size()) {
            // A negative position is the header row, and a position equal to the list size is the
            // row after the last item, so neither has a model.
            return;
        }

        // Example: with a header and 5 tracks, rows 1 to 5 become indexes 0 to 4, while row 0
        // gives -1 and row 6 gives 5, and both of those return early.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        SpecialDetailFragment detailFragment = SpecialDetailFragment.newInstance(gson.toJson(this.parent.fragment.musicList.get(position)));
        // The detail state is labelled with the item's name and marked enabled and selected.
        HeaderState state = new HeaderState(HeaderKey.DETAIL);
        // this.parent names the callback field; the bare name parent here is the AdapterView
        // parameter.
        state.label = this.parent.fragment.musicList.get(position).getName();
        state.isEnabled = true;
        state.isSelected = true;
        BusProvider.getBus().post(new FragmentEntry(1, detailFragment, true, state));
    }
}
