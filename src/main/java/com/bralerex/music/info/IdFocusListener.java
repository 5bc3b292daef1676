/*
 * Moves focus from the user id field to the password field when the keyboard's Done action fires
 * on it, so the takeover form can be filled in without tapping.
 */
package com.bralerex.music.info;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class IdFocusListener implements TextView.OnEditorActionListener {
    final TakeoverIdFragment fragment;

    IdFocusListener(TakeoverIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if(EditorInfo.IME_ACTION_DONE == actionId) {
            this.fragment.passwordField.requestFocus();
        }

        return false;
    }
}
