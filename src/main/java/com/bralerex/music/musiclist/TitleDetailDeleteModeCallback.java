/*
 * Enters TitleDetailFragment's delete mode after the playing warning is accepted. It reaches the
 * fragment through the click listener's titleDetail field.
 */
package com.bralerex.music.musiclist;

import android.view.View;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DeleteModeEvent;
import com.bralerex.music.event.DeleteMode;

/**
 * Enters delete mode once the playing check is passed, using the same steps in the same order as
 * TitleDetailDeleteModeClickListener.
 */
final class TitleDetailDeleteModeCallback implements ActionCallback {

    final TitleDetailDeleteModeClickListener parent;

    TitleDetailDeleteModeCallback(TitleDetailDeleteModeClickListener deleteModeClickListener) {
        this.parent = deleteModeClickListener;
    }

    @Override
    public final void onAction() {
        // Must be true before notifyDataSetChanged, because TitleDetailAdapter reads it in
        // isEnabled and while rebinding rows.
        parent.titleDetail.deleteMode = true;
        parent.titleDetail.adapter.notifyDataSetChanged();
        parent.titleDetail.setActivityDeleteMode(true);
        parent.titleDetail.shuffleNavi.setVisibility(View.GONE);
        parent.titleDetail.listView.removeFooter();
        // Posted last, after the fragment's own views have switched.
        BusProvider.getBus().post(new DeleteModeEvent(DeleteMode.START));
    }
}
