/*
 * Runs when the delete confirmation's positive button is pressed: it removes the song's files from
 * storage, then its database row, then its row in the list on screen.
 */
package com.bralerex.music.musiclist;

import android.content.DialogInterface;

import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.util.AppUtils;

import java.io.File;

final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    final DeleteMusicClickListener clickListener;

    ConfirmDeleteClickListener(DeleteMusicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (String s : clickListener.music.fileNames) {
            AppUtils.deleteRecursively(new File(s));
        }

        MusicRepository.deleteMusic(clickListener.music.id);
        // position is the index captured when the row's delete listener was built; it is applied
        // to the fragment's musicList, which its current adapter then redraws.
        clickListener.adapter.fragment.musicList.remove(clickListener.position);
        clickListener.adapter.fragment.adapter.notifyDataSetChanged();
    }
}
