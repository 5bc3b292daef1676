/*
 * Runs once the create-mylist dialog is shown, when its positive button exists, and replaces that
 * button's handler with the validating confirm listener. It also carries the outer click listener,
 * dialog and text field that the confirm listener reads.
 */
package com.bralerex.music.mylist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

final class CreateMylistDialogShowListener implements DialogInterface.OnShowListener {
    final CreateMylistClickListener outer;
    final AlertDialog                   dialog;
    final EditText                      input;

    CreateMylistDialogShowListener( final CreateMylistClickListener outer,
            final AlertDialog dialog, final EditText input ) {

        this.outer = outer;
        this.dialog = dialog;
        this.input = input;

    }

    @Override
    public final void onShow( final DialogInterface dialog ) {

        final Button okButton = this.dialog
                .getButton( AlertDialog.BUTTON_POSITIVE );

        okButton.setOnClickListener( new CreateMylistConfirmListener( this ) );

    }
}
