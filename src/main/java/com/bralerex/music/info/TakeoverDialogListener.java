/*
 * Finishes a successful takeover when the completion dialog's button is pressed: it sets four
 * pref_is_id_takeover flags to true and pops the takeover screen. The dialog is built as
 * non-cancelable, so this button is the only way these steps run.
 */
package com.bralerex.music.info;

import android.content.DialogInterface;

import com.bralerex.music.util.PreferenceStore;

final class TakeoverDialogListener implements DialogInterface.OnClickListener {
    final TakeoverCallback callback;

    TakeoverDialogListener(TakeoverCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PreferenceStore.putBoolean(this.callback.fragment.getActivity(), "pref_is_id_takeover_mylist", true);
        PreferenceStore.putBoolean(this.callback.fragment.getActivity(), "pref_is_id_takeover_music", true);
        PreferenceStore.putBoolean(this.callback.fragment.getActivity(), "pref_is_id_takeover_special", true);
        PreferenceStore.putBoolean(this.callback.fragment.getActivity(), "pref_is_id_takeover_shop", true);
        this.callback.fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
