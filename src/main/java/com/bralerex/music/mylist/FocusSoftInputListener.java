/*
 * Focus listener for the create-mylist name field. When the field gains focus, it sets the dialog
 * window's soft input mode to always visible so the keyboard appears; losing focus changes
 * nothing.
 */
package com.bralerex.music.mylist;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager.LayoutParams;

final class FocusSoftInputListener implements View.OnFocusChangeListener {
    final CreateMylistClickListener outer;
    final AlertDialog                   dialog;

    FocusSoftInputListener( final CreateMylistClickListener outer,
            final AlertDialog dialog ) {

        this.outer = outer;
        this.dialog = dialog;

    }

    @Override
    public final void onFocusChange( final View view, final boolean hasFocus ) {

        if ( hasFocus ) {
            dialog.getWindow().setSoftInputMode(
                    LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
        }

    }

}
