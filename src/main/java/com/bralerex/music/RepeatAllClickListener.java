/*
 * Click handler for the repeat-all button: unless the player screen is preparing, it closes the
 * panel, toggles repeat-all on the screen and posts REPEAT_ALL with source 0.
 */
package com.bralerex.music;

import android.view.View;

import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.service.PlaybackAction;

/*package*/ final class RepeatAllClickListener implements View.OnClickListener
{
	/*package*/ final MusicPlayerActivity activity;

	/*package*/ RepeatAllClickListener(final MusicPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(@SuppressWarnings("unused") final View v)
	{
		// Clicks are dropped while busy. The local repeat-all toggle runs before the repeat-all
		// action is sent.
		if (this.activity.isPreparing)
		{
			return;
		}

		MusicPlayerActivity.dismissPlayerPanel(this.activity);
		// true is passed on every tap; skipNextClick is not consulted here.
		this.activity.toggleRepeatAll(true);
		BusProvider.getBus().post(new BusEvent(0, PlaybackAction.REPEAT_ALL));
	}
}
