package com.bralerex.music.musiclist;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;

/**
 * 削除ボタン リスナ
 */
final class DeleteModeClickListener3 extends DebouncedClickListener {

    final TagDetailFragment fragment;

    DeleteModeClickListener3(final TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedClick(final View view) {

        // When a playing warning is shown, delete mode starts later through DeleteModeCallback2.
        // Otherwise it starts at once.
        final boolean isPlayingWarning = fragment.showPlayingWarning(new DeleteModeCallback2(this));
        if (!isPlayingWarning) {
            fragment.enterDeleteMode();
        }

    }

}
