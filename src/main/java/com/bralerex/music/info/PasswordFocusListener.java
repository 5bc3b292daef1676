package com.bralerex.music.info;

import android.view.KeyEvent;
import android.widget.TextView;

final class PasswordFocusListener implements TextView.OnEditorActionListener {
    final RegisterIdFragment fragment;

    PasswordFocusListener(RegisterIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is the IME "done" action
        if(6 == actionId) {
            this.fragment.passwordConfirmEdit.requestFocus();
        }

        return false;
    }
}
