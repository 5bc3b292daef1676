/*
 * Click handler for the repeat-one button: unless the player screen is preparing, it closes the
 * panel, toggles repeat-one locally and posts REPEAT_ONE with source 0.
 */
package com.bralerex.music;

import android.view.View;

import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.service.PlaybackAction;

/*package*/ final class RepeatOneClickListener implements View.OnClickListener
{
	/*package*/ final MusicPlayerActivity activity;

	/*package*/ RepeatOneClickListener(final MusicPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(@SuppressWarnings("unused") final View v)
	{
		// The early return leaves the panel open and repeat-one unchanged.
		if (this.activity.isPreparing)
		{
			return;
		}

		MusicPlayerActivity.dismissPlayerPanel(this.activity);

		// Repeat-one is toggled locally before the repeat-one action is sent, and clicks are
		// dropped while busy.
		this.activity.toggleRepeatOne(true);
		BusProvider.getBus().post(new BusEvent(0, PlaybackAction.REPEAT_ONE));
	}
}
