/*
 * Header action for the special screen's update button: each onAction posts a new UpdateEvent on
 * the bus, with no payload and no check.
 */
package com.bralerex.music;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.UpdateEvent;

final class SpecialUpdateListener implements OnActionListener {

	final SpecialActivity activity;

	SpecialUpdateListener(SpecialActivity specialactivity) {
		activity = specialactivity;
	}

	@Override
	public final void onAction() {
		// The update button only posts an event; the activity field is never read.
		BusProvider.getBus().post(new UpdateEvent());
	}
}
