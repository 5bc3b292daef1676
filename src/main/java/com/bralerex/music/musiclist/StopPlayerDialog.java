package com.bralerex.music.musiclist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import jp.pokemon.music.R;

/**
 * Asks the user to stop the player. Only the positive button leads to the callback running; a
 * dialog the framework re-creates has no callback, so its positive button only stops the player.
 */
public final class StopPlayerDialog extends DialogFragment {
    ActionCallback callback;
    final PlayingGuardFragment owner;

    public StopPlayerDialog() {
        this(null, null);
    }

    public StopPlayerDialog(PlayingGuardFragment owner, ActionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Cancel has a null listener, so declining just closes the dialog and the callback is
        // never run.
        builder.setMessage(getActivity().getString(R.string.need_player_stop))
                .setPositiveButton(getActivity().getString(R.string.need_player_stop_ok), new StopPlayerClickListener(this))
                .setNegativeButton(getActivity().getString(R.string.cancel), null);
        return builder.create();
    }
}
