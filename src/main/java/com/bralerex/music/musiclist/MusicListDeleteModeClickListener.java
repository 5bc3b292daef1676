/*
 * Handles the music list's delete-mode button with debounced clicks. It first offers a
 * MusicListDeleteModeCallback to showPlayingWarning. When that returns false, the fragment enters
 * delete mode at once. Otherwise the callback runs the same steps after the user agrees. Both
 * paths change the same fragment fields, so they must be changed together.
 */
package com.bralerex.music.musiclist;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DeleteModeEvent;
import com.bralerex.music.event.DeleteMode;

final class MusicListDeleteModeClickListener extends DebouncedClickListener {
    /**
     * Also read by MusicListDeleteModeCallback, which reaches the fragment through this field.
     */
    final MusicListFragment listFragment;

    MusicListDeleteModeClickListener(MusicListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        // If showPlayingWarning returns true, these steps are deferred to MusicListDeleteModeCallback,
        // which runs once the user agrees to stop.
        if (!listFragment.showPlayingWarning(new MusicListDeleteModeCallback(this))) {
            listFragment.deleteMode = true;
            // This redraws rows with delete buttons, and the adapter's isEnabled now returns
            // false.
            listFragment.adapter.notifyDataSetChanged();
            listFragment.setActivityDeleteMode(true);
            // The shuffle bar is hidden and the footer removed for the whole of delete mode; this
            // listener never brings either back.
            listFragment.shuffleNavi.setVisibility(View.GONE);
            listFragment.listView.removeFooter();
            // START makes MusicTopFragment lock navigation and register its dismiss callback.
            BusProvider.getBus().post(new DeleteModeEvent(DeleteMode.START));
        }
    }
}
