/*
 * Handles the reply to an ID takeover request, keeping the entered user id and password for use
 * once the request succeeds. Success replaces local state in a fixed order. First the credentials
 * are stored and announced, and the GCM registration id is cleared before the registration service
 * is restarted. Then the database is reset and refilled with the returned purchase list, app files
 * are deleted and sound effects are imported again. A dialog that cannot be cancelled ends the
 * flow. Errors hide the loading layer and re-enable the takeover button.
 */
package com.bralerex.music.info;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralerex.music.PokemonApplication;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.database.mylist.SeEffectRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.PasswordUpdatedEvent;
import com.bralerex.music.gcm.GcmRegisterService;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.PreferenceStore;

import java.util.List;

import jp.pokemon.music.R;

final class TakeoverCallback implements ApiCallback {
    final TakeoverIdFragment fragment;
    final String userId;
    final String password;

    TakeoverCallback(TakeoverIdFragment fragment, String userId, String password) {
        this.fragment = fragment;
        this.userId = userId;
        this.password = password;
    }

    @Override
    public final void onSuccess(Object result) {
        // A result of any other type than List throws ClassCastException here, before any state is
        // changed.
        List list = (List)result;
        this.fragment.loadingLayout.setVisibility(View.GONE);
        PreferenceStore.putString(this.fragment.getActivity(), "pref_user_id", this.userId);
        PreferenceStore.putString(this.fragment.getActivity(), "pref_password", this.password);
        BusProvider.getBus().post(new PasswordUpdatedEvent());
        // GcmRegisterService keeps its registration id in its own preferences file
        this.fragment.getActivity().getSharedPreferences(GcmRegisterService.class.getSimpleName(), Context.MODE_PRIVATE).edit().putString("registration_id", "").commit();
        this.fragment.getActivity().startService(new Intent(this.fragment.getActivity(), GcmRegisterService.class));
        ((PokemonApplication)this.fragment.getActivity().getApplication()).resetDatabase();
        PurchaseHistory.replaceAll(list);
        AppUtils.deleteRecursively(this.fragment.getActivity().getFilesDir());
        SeEffectRepository.importSeEffects(this.fragment.getActivity());
        (new AlertDialog.Builder(this.fragment.getActivity())).setMessage(this.fragment.getString(R.string.finish_takeover)).setPositiveButton(R.string.ok, new TakeoverDialogListener(this)).setCancelable(false).create().show();
    }

    @Override
    public final void onError(int errorCode) {
        this.fragment.loadingLayout.setVisibility(View.GONE);
        this.fragment.takeoverButton.setClickable(true);
        // errorCode is compared with a string resource id. An input error is shown inline under
        // the form, and any other code goes to the inherited showMessage.
        if(R.string.e_020_input_error == errorCode) {
            this.fragment.errorText.setVisibility(View.VISIBLE);
            this.fragment.errorText.setText(this.fragment.getString(R.string.e_020_input_error));
        } else {
            this.fragment.showMessage(errorCode);
        }
    }
}
