package com.bralerex.music.musiclist;

import com.bralerex.music.OnDismissListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DeleteModeEvent;
import com.bralerex.music.event.DeleteMode;

/**
 * Set as the activity's dismiss listener during delete mode. Posting DeleteMode.END takes both
 * MusicTopFragment and MusicListFragment out of delete mode.
 */
final class DeleteModeExitCallback implements OnDismissListener {
    final MusicTopFragment fragment;

    DeleteModeExitCallback(MusicTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        BusProvider.getBus().post(new DeleteModeEvent(DeleteMode.END));
    }
}
