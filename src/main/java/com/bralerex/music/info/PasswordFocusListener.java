/*
 * Moves focus from the password field to the confirmation field when the keyboard's Done action
 * fires, then returns false so the event is not treated as consumed.
 */
package com.bralerex.music.info;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PasswordFocusListener implements TextView.OnEditorActionListener {
    final RegisterIdFragment fragment;

    PasswordFocusListener(RegisterIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if(EditorInfo.IME_ACTION_DONE == actionId) {
            this.fragment.passwordConfirmEdit.requestFocus();
        }

        return false;
    }
}
