/*
 * Click handler for the previous-track button: it honours the one-shot skipNextClick flag, ignores
 * taps while preparing, and otherwise closes the player panel and posts PREVIOUS.
 */
package com.bralerex.music;

import android.view.View;

import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.service.PlaybackAction;

/*package*/ final class PreviousClickListener implements View.OnClickListener
{
	/*package*/ final MusicPlayerActivity activity;

	/*package*/ PreviousClickListener(final MusicPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(@SuppressWarnings("unused") final View v)
	{
		// A skipped click is consumed once and clears the flag, so only the next click is ignored.
		if (this.activity.skipNextClick)
		{
			this.activity.skipNextClick = false;
			return;
		}

		// Clicks are dropped while busy. The panel is dismissed before the previous action is sent.
		if (!this.activity.isPreparing)
		{
			MusicPlayerActivity.dismissPlayerPanel(this.activity);
			// Same order as the next button, with source 0; only the action constant differs.
			BusProvider.getBus().post(new BusEvent(0, PlaybackAction.PREVIOUS));
		}
	}
}
