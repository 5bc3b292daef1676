/*
 * Handles the shuffle button. Clicks are ignored while a track is preparing. Otherwise it closes
 * the player panel, flips the shuffle state locally and posts a SHUFFLE action on the bus.
 */
package com.bralerex.music;

import android.view.View;

import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.service.PlaybackAction;

/*package*/ final class ShuffleButtonClickListener implements View.OnClickListener
{
	/*package*/ final MusicPlayerActivity activity;

	/*package*/ ShuffleButtonClickListener(final MusicPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(@SuppressWarnings("unused") final View v)
	{
		if (this.activity.isPreparing)
		{
			return;
		}

		MusicPlayerActivity.dismissPlayerPanel(this.activity);
		this.activity.toggleShuffle();
		BusProvider.getBus().post(new BusEvent(0, PlaybackAction.SHUFFLE));
	}
}
