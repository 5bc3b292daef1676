/*
 * Debounced click handler that opens the create-mylist dialog: a text field inside an AlertDialog
 * with save and cancel buttons. Both buttons start with null listeners, so cancel keeps the
 * default dismiss. The save button is later rewired by the show listener, so a rejected name
 * leaves the dialog open.
 */
package com.bralerex.music.mylist;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.bralerex.music.customViews.DebouncedClickListener;

import jp.pokemon.music.R;

final class CreateMylistClickListener extends DebouncedClickListener {
    final MylistTopFragment fragment;

    CreateMylistClickListener( final MylistTopFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onDebouncedClick( final View v ) {

        final EditText input = new EditText( fragment.getActivity() );
        input.setInputType( InputType.TYPE_CLASS_TEXT );

        final AlertDialog dialog = new AlertDialog.Builder( fragment
                .getActivity() ).setTitle( fragment
                .getString( R.string.create_new_mylist ) ).setMessage(
                fragment.getString( R.string.input_mylist_name ) )
                .setView( input )
                .setPositiveButton( fragment.getString( R.string.save ), null )
                .setNegativeButton( fragment.getString( R.string.cancel ), null )
                .create();

        // Set before show(), because the positive button is only reachable once the dialog is
        // shown, and onShow is where it gets wired.
        dialog.setOnShowListener( new CreateMylistDialogShowListener( this,
                dialog, input ) );
        dialog.show();

        // Whenever the field gains focus, the listener asks the dialog window to keep the keyboard
        // visible.
        input.setOnFocusChangeListener( new FocusSoftInputListener( this,
                dialog ) );

    }
}
