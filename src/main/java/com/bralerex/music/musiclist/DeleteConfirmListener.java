/*
 * Carries out a confirmed track deletion: it removes the track's files on disk, deletes its
 * database record, drops it from the fragment's list and refreshes both the rows and the header
 * count.
 */
package com.bralerex.music.musiclist;

import android.content.DialogInterface;

import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.util.AppUtils;

import java.io.File;

import jp.pokemon.music.R;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DeleteClickListener holder;

    DeleteConfirmListener(final DeleteClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // 音源ディレクトリの削除
        for (final String relPath : holder.music.fileNames) {
            final File f = new File(relPath);
            AppUtils.deleteRecursively(f);
        }
        // レコードの削除
        MusicRepository.deleteMusic(holder.music.id);
        // Removing from fragment.musicList is what shrinks the visible rows, because the adapter's
        // count and items are read from that list.
        holder.adapter.fragment.musicList.remove(holder.music);
        holder.adapter.notifyDataSetChanged();
        // The header count is re-queried from the repository for this tag rather than taken from
        // the list size.
        holder.adapter.fragment.musicCountText.setText(String.format(holder.adapter.fragment.getString(R.string.format_music_num), TagRepository.getTagMusicCount(holder.adapter.fragment.tagId)));
    }

}
