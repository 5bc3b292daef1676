/*
 * Handles the reply to a password registration request, keeping the password it was sent with. On
 * success it hides the loading layer and stores that password under pref_password. It then posts
 * PasswordUpdatedEvent so listening screens refresh, and pops the registration screen. On error it
 * hides the loading layer, re-enables the register button that the click listener disabled, and
 * shows the failure.
 */
package com.bralerex.music.info;

import android.view.View;
import android.widget.Toast;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.PasswordUpdatedEvent;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.util.PreferenceStore;

import jp.pokemon.music.R;

final class RegisterCallback implements ApiCallback {
    final RegisterIdFragment fragment;
    final String password;

    RegisterCallback(RegisterIdFragment fragment, String password) {
        this.fragment = fragment;
        this.password = password;
    }

    @Override
    public final void onSuccess(Object result) {
        this.fragment.loadingLayout.setVisibility(View.GONE);
        Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.registered_password), Toast.LENGTH_SHORT).show();
        PreferenceStore.putString(this.fragment.getActivity(), "pref_password", this.password);
        BusProvider.getBus().post(new PasswordUpdatedEvent());
        this.fragment.getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public final void onError(int errorCode) {
        this.fragment.loadingLayout.setVisibility(View.GONE);
        this.fragment.registerButton.setClickable(true);
        RegisterIdFragment.showRegisterFailure(this.fragment);
    }
}
