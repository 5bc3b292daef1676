/*
 * Positive-button handler of StopPlayerDialog: it posts a playback STOP event, then runs the
 * dialog's callback if there is one.
 */
package com.bralerex.music.musiclist;

import android.content.DialogInterface;

import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.service.PlaybackAction;

final class StopPlayerClickListener implements DialogInterface.OnClickListener {
    final StopPlayerDialog dialog;

    StopPlayerClickListener(StopPlayerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BusProvider.getBus().post(new BusEvent(0, PlaybackAction.STOP));
        // this.dialog is the StopPlayerDialog, shadowed by the parameter; its callback is null
        // when the dialog was built with the no-argument constructor.
        if (this.dialog.callback != null) {
            this.dialog.callback.onAction();
        }
    }
}
