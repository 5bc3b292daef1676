/*
 * Validates the takeover form on a debounced tap and, when it passes, starts the request through
 * TakeoverIdFragment.requestTakeover. The button is disabled first, and every failure shows
 * errorText and re-enables it.
 */
package com.bralerex.music.info;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.util.AppUtils;

import jp.pokemon.music.R;

final class TakeoverClickListener extends DebouncedClickListener {
    final TakeoverIdFragment fragment;

    TakeoverClickListener(TakeoverIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedClick(View view) {
        this.fragment.takeoverButton.setClickable(false);
        this.fragment.hideKeyboard(this.fragment.idField);
        this.fragment.hideKeyboard(this.fragment.passwordField);
        // The id is upper-cased before matching, so "ab12" becomes "AB12" and passes
        // hankakuPattern, while "ab-12" fails on the hyphen.
        String userId = this.fragment.idField.getText().toString().toUpperCase();
        String password = this.fragment.passwordField.getText().toString();
        if(!AppUtils.isBlank(userId) && !AppUtils.isBlank(password)) {
            if(!this.fragment.hankakuPattern.matcher(userId).matches()) {
                this.fragment.errorText.setVisibility(View.VISIBLE);
                this.fragment.errorText.setText(this.fragment.getString(R.string.e_020_input_error));
                this.fragment.takeoverButton.setClickable(true);
            } else if(AppUtils.isAscii(userId) && AppUtils.isAscii(password)) {
                this.fragment.errorText.setVisibility(View.GONE);
                this.fragment.requestTakeover(userId, password);
            } else {
                this.fragment.errorText.setVisibility(View.VISIBLE);
                this.fragment.errorText.setText(this.fragment.getString(R.string.error_hankaku_only));
                this.fragment.takeoverButton.setClickable(true);
            }

        }
    }
}
