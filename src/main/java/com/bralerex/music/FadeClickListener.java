/*
 * Click handler for the fade button that flips the player screen's fade state and posts FADE with
 * source 0.
 */
package com.bralerex.music;

import android.view.View;

import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.service.PlaybackAction;

final class FadeClickListener implements View.OnClickListener {

	final MusicPlayerActivity activity;

	FadeClickListener(MusicPlayerActivity musicPlayerActivity) {
		activity = musicPlayerActivity;
	}

	@Override
	public final void onClick(View view) {
		// While the screen is locked, a tap does nothing: no state change, no button update and
		// no FADE event.
		if (!activity.isPreparing) {
			// toggleFade runs before the post; unlike the other player buttons, the panel is not
			// dismissed.
			activity.toggleFade();
			BusProvider.getBus().post(new BusEvent(0, PlaybackAction.FADE));
		}
	}
}
