/*
 * Keeps the takeover button's image and clickability in step with the form, so the button is
 * active only when both fields hold text.
 */
package com.bralerex.music.info;

import android.text.Editable;
import android.text.TextWatcher;

import jp.pokemon.music.R;

final class TakeoverTextWatcher implements TextWatcher {
    final TakeoverIdFragment fragment;

    TakeoverTextWatcher(TakeoverIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Both fields are read directly rather than the changed text, so the outcome is the same
        // whichever of the two attached instances fires.
        if(0 != this.fragment.idField.getText().length() && 0 != this.fragment.passwordField.getText().length()) {
            this.fragment.takeoverButton.setImageResource(R.drawable.others_btn_takeover);
            this.fragment.takeoverButton.setClickable(true);
        } else {
            this.fragment.takeoverButton.setImageResource(R.drawable.others_btn_takeover_disable);
            this.fragment.takeoverButton.setClickable(false);
        }

    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
