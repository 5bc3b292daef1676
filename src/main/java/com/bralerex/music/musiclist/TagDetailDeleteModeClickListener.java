/*
 * Handles the tag detail delete button. The fragment's playing warning is asked first, and
 * enterDeleteMode runs at once only when that returns false.
 */
package com.bralerex.music.musiclist;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;

/**
 * 削除ボタン リスナ
 */
final class TagDetailDeleteModeClickListener extends DebouncedClickListener {

    /**
     * Also read by TagDetailDeleteModeCallback to reach the fragment.
     */
    final TagDetailFragment fragment;

    TagDetailDeleteModeClickListener(final TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedClick(final View view) {

        // When a playing warning is shown, delete mode starts later through TagDetailDeleteModeCallback.
        // Otherwise it starts at once.
        final boolean isPlayingWarning = fragment.showPlayingWarning(new TagDetailDeleteModeCallback(this));
        if (!isPlayingWarning) {
            fragment.enterDeleteMode();
        }

    }

}
