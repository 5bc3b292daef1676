/*
 * Runs once a tag deletion is confirmed. It removes the database link between the tag and the
 * fragment's current music, drops the row from the fragment's tag list, redraws that list and
 * posts a RefreshEvent on the bus for other subscribers.
 */
package com.bralerex.music.fragment;

import android.content.DialogInterface;

import com.activeandroid.query.Delete;
import com.bralerex.music.database.TagRelation;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.RefreshEvent;

final class TagDeleteConfirmListener implements DialogInterface.OnClickListener {

    final TagDeleteClickListener deleteAction;

    TagDeleteConfirmListener(TagDeleteClickListener deleteAction) {
        this.deleteAction = deleteAction;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        long tagId = deleteAction.tag.id;
        long musicId = deleteAction.adapter.fragment.musicInfo.masterId;
        // Only rows matching both ids are deleted, so this tag's links to other music are
        // untouched.
        new Delete().from(TagRelation.class).where("tag_id = ? and music_id = ?", Long.valueOf(tagId), Long.valueOf(musicId))
                .execute();
        deleteAction.adapter.fragment.tags.remove(deleteAction.position);
        deleteAction.adapter.fragment.tagAdapter.notifyDataSetChanged();
        BusProvider.getBus().post(new RefreshEvent());
    }
}
