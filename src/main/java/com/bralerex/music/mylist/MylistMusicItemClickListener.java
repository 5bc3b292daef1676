/*
 * Item click handler for the add-music list that toggles the tapped row's checkbox. It keeps the
 * fragment's checkedIds and bus subscribers in step: checking posts a music-added event with the
 * item and records its id, while unchecking posts a music-removed event and drops the id. It
 * finishes by refreshing the select-all state.
 */
package com.bralerex.music.mylist;

import android.view.View;
import android.widget.AdapterView;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicRemovedEvent;
import com.bralerex.music.event.MusicAddedEvent;

final class MylistMusicItemClickListener implements
        AdapterView.OnItemClickListener {
    final MylistAddMusicListFragment    fragment;

    MylistMusicItemClickListener( final MylistAddMusicListFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onItemClick(
            final AdapterView<?> parent, final View view,
            final int position, final long id ) {

        final MylistAddMusicHolder holder = (MylistAddMusicHolder) view
                .getTag();

        // The new state is the inverse of the checkbox's current state.
        final boolean checked = !holder.checkBox.isChecked();

        holder.checkBox.setChecked( checked );

        if ( checked ) {

            // List positions are offset by one against musicList, so position 1 maps to musicList
            // index 0.
            BusProvider
                    .getBus()
                    .post( new MusicAddedEvent(
                            fragment.musicList.get( position - 1 ) ) );
            fragment.checkedIds
                    .add( fragment.musicList.get( position - 1 ).id );

        }
        else {

            BusProvider.getBus().post(
                    new MusicRemovedEvent(
                            fragment.musicList.get( position - 1 ).id ) );
            fragment.checkedIds.remove( Long.valueOf( fragment.musicList.get( position - 1 ).id ) );

        }

        // Runs after the id collection has changed, so the select-all control sees the updated
        // selection.
        fragment.updateSelectAllState();

    }
}
