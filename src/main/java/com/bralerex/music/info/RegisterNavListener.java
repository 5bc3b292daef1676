/*
 * Opens the password registration screen from the ID menu by posting a FragmentEntry on the event
 * bus. The entry carries a new RegisterIdFragment and a header state for the others section,
 * marked selected and not enabled, and labelled with the short register-password string.
 */
package com.bralerex.music.info;

import android.view.View;

import com.bralerex.music.HeaderKey;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;

import jp.pokemon.music.R;

final class RegisterNavListener extends DebouncedClickListener {
    final IdTopFragment fragment;

    RegisterNavListener(IdTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedClick(View view) {
        HeaderState state = new HeaderState(HeaderKey.OTHERS);
        state.isSelected = true;
        state.isEnabled = false;
        state.label = this.fragment.getString(R.string.check_id_and_register_pass_short);
        BusProvider.getBus().post(new FragmentEntry(1, new RegisterIdFragment(), false, state));
    }
}
