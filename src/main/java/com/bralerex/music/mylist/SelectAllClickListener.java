/*
 * Click handler for the add-music list's select-all control. It flips the select-all checkbox,
 * then brings every item in musicList to the new state. Selecting posts a music-added event and
 * records the id only for unchecked items; deselecting posts a music-removed event only for
 * checked ones, so no duplicate events are sent. The label then switches, and the adapter redraws
 * the rows.
 */
package com.bralerex.music.mylist;

import android.view.View;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicRemovedEvent;
import com.bralerex.music.event.MusicAddedEvent;
import com.bralerex.music.model.MusicItem;

import jp.pokemon.music.R;

final class SelectAllClickListener implements View.OnClickListener {
    final MylistAddMusicListFragment    fragment;

    SelectAllClickListener( final MylistAddMusicListFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        fragment.selectAllBox.setChecked( !fragment.selectAllBox.isChecked() );

        // The branch reads the checkbox after it has been flipped, so it follows the new state.
        if ( fragment.selectAllBox.isChecked() ) {

            for ( final MusicItem musicItem : fragment.musicList ) {

                if ( !fragment.checkedIds.contains( musicItem.id ) ) {

                    BusProvider.getBus().post(
                            new MusicAddedEvent( musicItem ) );
                    fragment.checkedIds.add( musicItem.id );

                }

            }

            fragment.selectAllText.setText( R.string.deselect_all );

        }
        else {

            for ( final MusicItem musicContent : fragment.musicList ) {

                if ( fragment.checkedIds.contains( musicContent.id ) ) {

                    BusProvider.getBus().post( new MusicRemovedEvent( musicContent.id ) );
                    fragment.checkedIds.remove( Long.valueOf( musicContent.id ) );

                }

            }

            fragment.selectAllText.setText( R.string.select_all );

        }
        fragment.adapter.notifyDataSetChanged();

    }

}
