/*
 * Handles a tap on a tag row's delete button by asking the user to confirm. Only OK goes on to
 * TagDeleteConfirmListener, which removes the tag; Cancel just closes the dialog.
 */
package com.bralerex.music.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.model.TagInfo;

import jp.pokemon.music.R;

final class TagDeleteClickListener extends DebouncedClickListener {

    final TagMetaAdapter adapter;
    final TagInfo tag;
    /**
     * This is the row index captured when the row was bound, and the confirm step removes exactly
     * this index from the fragment's tag list.
     */
    final int position;

    TagDeleteClickListener(TagMetaAdapter adapter, TagInfo tag, int position) {
        this.adapter = adapter;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public final void onDebouncedClick(View v) {
        new AlertDialog.Builder(adapter.fragment.getActivity()).setMessage(R.string.delete_tag)
                .setPositiveButton(R.string.ok, new TagDeleteConfirmListener(this))
                .setNegativeButton(R.string.cancel, null).create().show();
    }
}
