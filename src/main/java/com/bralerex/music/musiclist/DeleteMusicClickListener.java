/*
 * Asks for confirmation before deleting one song; only the OK button goes on, through
 * ConfirmDeleteClickListener, which reads this listener's adapter, song and position.
 */
package com.bralerex.music.musiclist;

import android.app.AlertDialog;
import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.model.MusicItem;

import jp.pokemon.music.R;

final class DeleteMusicClickListener extends DebouncedClickListener {
    final MusicListAdapter adapter;
    final MusicItem music;
    /**
     * Row index into the fragment's musicList, removed by the confirm step.
     */
    final int position;

    DeleteMusicClickListener(MusicListAdapter adapter, MusicItem music, int position) {
        this.adapter = adapter;
        this.music = music;
        this.position = position;
    }

    @Override
    public void onDebouncedClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.fragment.getActivity());
        // The cancel button has no listener, so it only dismisses the dialog and nothing is
        // deleted.
        builder.setMessage(R.string.delete_music_confirm)
                .setPositiveButton(R.string.ok, new ConfirmDeleteClickListener(this))
                .setNegativeButton(R.string.cancel, null);

        builder.create().show();
    }
}
