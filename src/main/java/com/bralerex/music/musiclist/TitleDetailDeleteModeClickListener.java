/*
 * Enters delete mode on TitleDetailFragment from a debounced button click. It does so at once, or
 * later through TitleDetailDeleteModeCallback when showPlayingWarning returns true.
 */
package com.bralerex.music.musiclist;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DeleteModeEvent;
import com.bralerex.music.event.DeleteMode;

final class TitleDetailDeleteModeClickListener extends DebouncedClickListener {

    /**
     * Shared with TitleDetailDeleteModeCallback as its only route to the fragment.
     */
    final TitleDetailFragment titleDetail;

    TitleDetailDeleteModeClickListener(TitleDetailFragment owner) {
        this.titleDetail = owner;
    }

    @Override
    public final void onDebouncedClick(View view) {

        // While the player runs, the dialog takes over and TitleDetailDeleteModeCallback repeats these
        // steps. Keep the two in step.
        if (!titleDetail.showPlayingWarning(new TitleDetailDeleteModeCallback(this))) {
            // Set before notifyDataSetChanged so rebound rows show delete buttons instead of
            // durations.
            titleDetail.deleteMode = true;
            titleDetail.adapter.notifyDataSetChanged();
            titleDetail.setActivityDeleteMode(true);
            // Shuffle stays hidden for all of delete mode and the footer is removed; neither is
            // restored in this class.
            titleDetail.shuffleNavi.setVisibility(View.GONE);
            titleDetail.listView.removeFooter();
            // START goes out only after the fragment has switched, so bus listeners see it already
            // in delete mode.
            BusProvider.getBus().post(new DeleteModeEvent(DeleteMode.START));
        }
    }

}
