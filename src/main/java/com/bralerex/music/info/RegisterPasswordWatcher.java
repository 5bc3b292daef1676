/*
 * Enables the register button, with its active image, only while both password fields hold at
 * least one character, and shows the disabled image otherwise.
 */
package com.bralerex.music.info;

import android.text.Editable;
import android.text.TextWatcher;

import jp.pokemon.music.R;

final class RegisterPasswordWatcher implements TextWatcher {
    final RegisterIdFragment fragment;

    RegisterPasswordWatcher(RegisterIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Both fields are read directly instead of the changed text, so the result is the same
        // whichever field fired; length and content rules are left to the click listener.
        if(0 != this.fragment.passwordEdit.getText().length() && 0 != this.fragment.passwordConfirmEdit.getText().length()) {
            this.fragment.registerButton.setImageResource(R.drawable.others_btn_register);
            this.fragment.registerButton.setClickable(true);
        } else {
            this.fragment.registerButton.setImageResource(R.drawable.others_btn_register_disable);
            this.fragment.registerButton.setClickable(false);
        }

    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
