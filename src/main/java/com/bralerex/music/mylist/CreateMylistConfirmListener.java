/*
 * Validates the name typed into the create-mylist dialog when save is tapped and, if the name
 * passes, persists a new mylist and opens its edit screen. Checks run in order: a blank name, a
 * name that is too long, then a cap of 300 on the top fragment's count. The first two show a toast
 * and leave the dialog open for correction; the cap shows a toast and closes the dialog. On
 * success the row is saved and read back, the top list is rebuilt, and a fragment entry for the
 * edit screen is posted with its own header state.
 */
package com.bralerex.music.mylist;

import android.view.View;
import android.widget.Toast;

import com.bralerex.music.database.Mylist;
import com.bralerex.music.database.mylist.MylistRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.HeaderState;
import com.bralerex.music.HeaderKey;
import com.bralerex.music.model.MylistItem;
import com.bralerex.music.util.AppUtils;

import jp.pokemon.music.R;

final class CreateMylistConfirmListener implements View.OnClickListener {
    final CreateMylistDialogShowListener dialogHolder;

    CreateMylistConfirmListener( final CreateMylistDialogShowListener dialogHolder ) {

        this.dialogHolder = dialogHolder;

    }

    @Override
    public final void onClick( final View v ) {

        final String newMylistName = dialogHolder.input.getText().toString();

        if ( AppUtils.isBlank( newMylistName ) ) {

            Toast.makeText(
                    dialogHolder.outer.fragment.getActivity(),
                    dialogHolder.outer.fragment
                            .getString( R.string.please_input_mylist_name ),
                    Toast.LENGTH_SHORT ).show();

        }
        else if ( AppUtils.isTooLong( newMylistName ) ) {

            // This value only fills the message; whether the name is too long is decided by
            // AppUtils.isTooLong above.
            final int limit = 255;
            final String msg = String
                    .format(
                            dialogHolder.outer.fragment
                                    .getString( R.string.please_input_mylist_name_limit ),
                            limit );

            Toast.makeText( dialogHolder.outer.fragment.getActivity(), msg,
                    Toast.LENGTH_SHORT ).show();

        }
        else if ( 300 <= dialogHolder.outer.fragment.count ) {

            // At 300 or more, for example a count of 300, creation is refused and the dialog is
            // closed rather than left open for editing.
            Toast.makeText(
                    dialogHolder.outer.fragment.getActivity(),
                    dialogHolder.outer.fragment
                            .getString( R.string.mylist_limit ),
                    Toast.LENGTH_SHORT ).show();

            dialogHolder.dialog.dismiss();

        }
        else {

            // New mylist
            final Mylist mylist = new Mylist();
            mylist.name = newMylistName;
            // Produces a 14-digit yyyyMMddHHmmss string. Equal-length digit strings sort
            // chronologically, which the top list relies on with register_at DESC.
            mylist.register_at = AppUtils
                    .formatCurrentTime( "yyyyMMddHHmmss" );
            mylist.save();

            // Reads the list back by the id assigned in save(), so the header label and the edit
            // screen use the repository's copy of the new list.
            final MylistItem mylistItem = MylistRepository.getMylist( mylist
                    .getId() );

            // List refresh event
            dialogHolder.outer.fragment
                    .subscribeEditCompleteEvent( null );

            // Header
            final HeaderState state = new HeaderState(
                    HeaderKey.DEFAULT );

            // The action side gets a left-arrow background and MylistCreateCancelCallback. The
            // dismiss side gets the edit-complete button, whose callback posts a SAVE header
            // event.
            state.label = mylistItem.name;
            state.text = "";
            state.actionBackground = R.drawable.header_to_left;
            state.actionListener = new MylistCreateCancelCallback( this );
            state.value = "";
            state.dismissBackground = R.drawable.mylist_edit_complete_btn;
            state.dismissListener = new MylistEditCompleteCallback( this );

            // My list edit top event
            FragmentEntry event = new FragmentEntry(
                    1,
                    MyListEditFragment.newInstance( mylistItem.id ), false,
                    state );
            BusProvider.getBus().post( event );

            // Dismissed only after the edit screen entry has been posted.
            dialogHolder.dialog.dismiss();

            // Incremented here because the list rebuild above leaves count unchanged; the next
            // onResume recomputes it from the loaded rows.
            dialogHolder.outer.fragment.count++;

        }

    }
}
