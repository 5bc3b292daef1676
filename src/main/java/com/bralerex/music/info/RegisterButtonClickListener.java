/*
 * Validates the two password entries when the register button is tapped and, if every rule passes,
 * hands the password to RegisterIdFragment.requestRegister. The button is made unclickable first
 * to block repeat taps. Each failing rule shows a message in registerErrorText and makes the
 * button clickable again. The success path leaves it disabled for the request callback to restore.
 */
package com.bralerex.music.info;

import android.text.TextUtils;
import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.util.AppUtils;

import jp.pokemon.music.R;

final class RegisterButtonClickListener extends DebouncedClickListener {
    final RegisterIdFragment fragment;

    RegisterButtonClickListener(RegisterIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedClick(View view) {
        this.fragment.registerButton.setClickable(false);
        RegisterIdFragment.hideKeyboardOf(this.fragment, this.fragment.passwordEdit);
        RegisterIdFragment.hideKeyboardOf(this.fragment, this.fragment.passwordConfirmEdit);
        String password = this.fragment.passwordEdit.getText().toString();
        String confirmation = this.fragment.passwordConfirmEdit.getText().toString();
        // With either entry blank, no message is shown and no request is made.
        if(!AppUtils.isBlank(password) && !AppUtils.isBlank(confirmation)) {
            // Length is checked before equality and content, on the first entry only: 5 or 17
            // characters fail, while 6 through 16 pass.
            if(6 <= password.length() && 16 >= password.length()) {
                if(!TextUtils.equals(password, confirmation)) {
                    this.fragment.registerErrorText.setVisibility(View.VISIBLE);
                    this.fragment.registerErrorText.setText(this.fragment.getString(R.string.error_not_equal));
                    this.fragment.registerButton.setClickable(true);
                } else {
                    // The whole password must match passwordPattern, since matches() tests the
                    // entire string and not just a part of it.
                    if(!this.fragment.passwordPattern.matcher(password).matches()) {
                        this.fragment.registerErrorText.setVisibility(View.VISIBLE);
                        this.fragment.registerErrorText.setText(this.fragment.getString(R.string.error_password_conditions));
                        this.fragment.registerButton.setClickable(true);
                    } else {
                        // The same character may not appear twice in a row
                        char[] chars = password.toCharArray();
                        String previous = null;
                        int length = chars.length;

                        // Each character is compared with the one before it as a one-character
                        // string. previous is null on the first pass, so that comparison is false.
                        // "aab" fails at index 1, while "abab" passes because only neighbours are
                        // compared.
                        for(int index = 0; index < length; ++index) {
                            char current = chars[index];
                            if(TextUtils.equals(previous, String.valueOf(current))) {
                                this.fragment.registerErrorText.setVisibility(View.VISIBLE);
                                this.fragment.registerErrorText.setText(this.fragment.getString(R.string.error_password_conditions));
                                this.fragment.registerButton.setClickable(true);
                                return;
                            }

                            previous = String.valueOf(current);
                        }

                        this.fragment.registerErrorText.setVisibility(View.GONE);
                        RegisterIdFragment.requestRegister(this.fragment, password);
                    }
                }
            } else {
                this.fragment.registerErrorText.setVisibility(View.VISIBLE);
                this.fragment.registerErrorText.setText(String.format(this.fragment.getString(R.string.error_not_enough_text_count), new Object[]{Integer.valueOf(6), Integer.valueOf(16)}));
                this.fragment.registerButton.setClickable(true);
            }

        }
    }
}
