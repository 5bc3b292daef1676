/*
 * Deferred path into the music list's delete mode. MusicListDeleteModeClickListener hands this
 * callback to the fragment's playing warning, and onAction later repeats the listener's immediate
 * steps on the same fragment fields. A change to one sequence must be copied to the other.
 */
package com.bralerex.music.musiclist;

import android.view.View;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DeleteModeEvent;
import com.bralerex.music.event.DeleteMode;

/**
 * Mirrors the immediate branch of MusicListDeleteModeClickListener and runs after the player-stop
 * confirmation. Keep both sequences identical.
 */
final class MusicListDeleteModeCallback implements ActionCallback {
    /**
     * The only route to the fragment: every step below reads listFragment through this listener.
     */
    final MusicListDeleteModeClickListener clickListener;

    MusicListDeleteModeCallback(MusicListDeleteModeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAction() {
        // Set before notifyDataSetChanged so the redrawn rows already see delete mode.
        clickListener.listFragment.deleteMode = true;
        clickListener.listFragment.adapter.notifyDataSetChanged();
        clickListener.listFragment.setActivityDeleteMode(true);
        clickListener.listFragment.shuffleNavi.setVisibility(View.GONE);
        clickListener.listFragment.listView.removeFooter();
        // This posts the same DeleteMode.START event as the immediate path.
        BusProvider.getBus().post(new DeleteModeEvent(DeleteMode.START));
    }
}
