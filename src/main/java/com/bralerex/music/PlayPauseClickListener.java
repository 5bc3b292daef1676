/*
 * Click handler for the play/pause button: it picks PAUSE or PLAY from the button's selected
 * state, posts it on the bus and updates the screen through setPlaying.
 */
package com.bralerex.music;

import android.view.View;

import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.service.PlaybackAction;

final class PlayPauseClickListener implements View.OnClickListener {

	final MusicPlayerActivity activity;

	PlayPauseClickListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Clicks are ignored while locked. A selected play button means playing, so selected sends
		// PAUSE and unselected sends PLAY.
		if (!activity.isPreparing) {
			MusicPlayerActivity.dismissPlayerPanel(activity);
			// The screen state follows the tap, not a reply: selected posts PAUSE then
			// setPlaying(false). No skipNextClick check is made here.
			if (activity.playPauseButton.isSelected()) {
				BusProvider.getBus().post(
						new BusEvent(0, PlaybackAction.PAUSE));
				MusicPlayerActivity.setPlaying(activity, false);
			} else {
				BusProvider.getBus().post(
						new BusEvent(0, PlaybackAction.PLAY));
				MusicPlayerActivity.setPlaying(activity, true);
			}
		}
	}
}
