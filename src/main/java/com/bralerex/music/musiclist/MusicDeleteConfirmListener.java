/*
 * Carries out the deletion of a music item once the user confirms. The item's files are removed
 * first, then its database record, then the item leaves the fragment's list. Finally, the shown
 * count is recomputed from the database.
 */
package com.bralerex.music.musiclist;

import android.content.DialogInterface;

import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.database.mylist.TitleRepository;
import com.bralerex.music.util.AppUtils;

import java.io.File;

import jp.pokemon.music.R;

final class MusicDeleteConfirmListener implements DialogInterface.OnClickListener {

    final MusicDeleteClickListener deleteAction;

    MusicDeleteConfirmListener(MusicDeleteClickListener musicDeleteClickListener) {
        this.deleteAction = musicDeleteClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        // Each path in fileNames is passed to AppUtils.deleteRecursively before the record is
        // removed.
        for (String filePath : deleteAction.musicItem.fileNames) {
            File dataDir = new File(filePath);
            AppUtils.deleteRecursively(dataDir);
        }

        MusicRepository.deleteMusic(deleteAction.musicItem.id);
        deleteAction.adapter.titleDetail.musicItems.remove(deleteAction.musicItem);
        deleteAction.adapter.notifyDataSetChanged();
        // The count is re-queried rather than decremented, so it matches what the database holds
        // after the delete.
        deleteAction.adapter.titleDetail.countText
                .setText(String.format(deleteAction.adapter.titleDetail
                        .getString(R.string.format_music_num), TitleRepository
                        .countDownloadedMusic(deleteAction.adapter.titleDetail.titleId)));
    }
}
