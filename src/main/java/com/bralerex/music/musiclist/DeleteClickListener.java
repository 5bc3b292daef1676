/*
 * Handles a tap on a row's delete button by showing a confirmation dialog; only the positive
 * button gets a listener, which performs the deletion, while the cancel button just closes the
 * dialog.
 */
package com.bralerex.music.musiclist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.model.MusicItem;

import jp.pokemon.music.R;

final class DeleteClickListener extends DebouncedClickListener {

    final TagDetailAdapter adapter;
    final MusicItem music;

    DeleteClickListener(final TagDetailAdapter adapter, final MusicItem music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public final void onDebouncedClick(final View view) {
        // The dialog is built on the fragment's activity, so the fragment must still be attached
        // when the button is tapped.
        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.fragment.getActivity());
        final DialogInterface.OnClickListener listener = new DeleteConfirmListener(this);
        builder.setMessage(R.string.delete_music_confirm).setPositiveButton(R.string.ok, listener).setNegativeButton(R.string.cancel, null).create().show();
    }

}
