/*
 * Debounced click handler for the endless button: when the player screen is not preparing, it
 * closes the player panel and posts ENDLESS with source 0 on the bus.
 */
package com.bralerex.music;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.service.PlaybackAction;

/*package*/ final class EndlessClickListener extends DebouncedClickListener
{
	/*package*/ final MusicPlayerActivity activity;

	/*package*/ EndlessClickListener(final MusicPlayerActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public final void onDebouncedClick(@SuppressWarnings("unused") final View v)
	{
		// There is no skipNextClick check here, but a tap is still dropped while busy. The panel
		// is dismissed before the endless action is sent.
		if (!this.activity.isPreparing)
		{
			MusicPlayerActivity.dismissPlayerPanel(this.activity);
			// Unlike the fade and repeat handlers, no local state is toggled before posting.
			BusProvider.getBus().post(new BusEvent(0, PlaybackAction.ENDLESS));
		}
	}
}
