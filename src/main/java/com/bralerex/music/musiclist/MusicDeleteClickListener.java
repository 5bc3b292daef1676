/*
 * Asks the user to confirm before a music item is removed from a title's detail list. OK hands off
 * to MusicDeleteConfirmListener, which deletes the files and the record; Cancel closes the dialog
 * with nothing changed.
 */
package com.bralerex.music.musiclist;

import android.app.AlertDialog;
import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.model.MusicItem;

import jp.pokemon.music.R;

final class MusicDeleteClickListener extends DebouncedClickListener {

    final TitleDetailAdapter adapter;
    final MusicItem musicItem;

    MusicDeleteClickListener(TitleDetailAdapter adapter, MusicItem musicItem) {
        this.adapter = adapter;
        this.musicItem = musicItem;
    }

    @Override
    public final void onDebouncedClick(View view) {
        new AlertDialog.Builder(adapter.titleDetail.getActivity()).setMessage(R.string.delete_music_confirm)
                .setPositiveButton(R.string.ok, new MusicDeleteConfirmListener(this))
                .setNegativeButton(R.string.cancel, null).create().show();
    }

}
