package com.bralerex.music;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.UpdateEvent;

final class SpecialCloseListener implements OnActionListener {

	final SpecialActivity activity;

	SpecialCloseListener(SpecialActivity specialactivity) {
		activity = specialactivity;
	}

	@Override
	public final void onAction() {
		// Closing only posts an event; the activity field is never read.
		BusProvider.getBus().post(new UpdateEvent());
	}
}
