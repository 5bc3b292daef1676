package com.bralerex.music.info;

import android.view.KeyEvent;
import android.widget.TextView;

final class IdFocusListener implements TextView.OnEditorActionListener {
    final TakeoverIdFragment fragment;

    IdFocusListener(TakeoverIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is the IME "done" action
        if(6 == actionId) {
            this.fragment.passwordField.requestFocus();
        }

        return false;
    }
}
