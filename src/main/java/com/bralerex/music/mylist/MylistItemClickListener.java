/*
 * Debounced item click handler for the mylist top list. It opens the tapped list's detail screen
 * by posting a fragment entry whose header is labelled with the list name and marked selected and
 * enabled.
 */
package com.bralerex.music.mylist;

import android.widget.AdapterView;

import com.bralerex.music.HeaderKey;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedItemClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.model.MylistItem;

final class MylistItemClickListener extends DebouncedItemClickListener {
    final MylistTopFragment fragment;

    MylistItemClickListener( final MylistTopFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onDebouncedItemClick(
            final AdapterView<?> parent,
            final int position, final long id ) {

        // Position 0 is the create-mylist header view, so it is ignored. Adapter rows start at
        // list position 1; for example, position 3 reads adapter item 2.
        if ( position != 0 ) {

            final MylistItem item = fragment.adapter
                    .getItem( position - 1 );

            final HeaderState state = new HeaderState(
                    HeaderKey.DEFAULT );

            state.isSelected = true;
            state.isEnabled = true;
            state.label = item.name;

            BusProvider.getBus().post( new FragmentEntry(
                    1,
                    MylistDetailFragment.newInstance( item.id ), true, state ) );

        }

    }
}
