/*
 * Editor action handler for the confirm password field: on DONE it hides the keyboard of
 * passwordConfirmEdit, and it returns false so the default action still runs.
 */
package com.bralerex.music.info;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ConfirmHideKeyboardListener implements TextView.OnEditorActionListener {
    final RegisterIdFragment fragment;

    ConfirmHideKeyboardListener(RegisterIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if(EditorInfo.IME_ACTION_DONE == actionId) {
            RegisterIdFragment.hideKeyboardOf(this.fragment, this.fragment.passwordConfirmEdit);
        }

        return false;
    }
}
