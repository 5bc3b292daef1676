/*
 * Delayed task that shows the player's progress layout only if the screen is still preparing when
 * it runs; it never hides the layout.
 */
package com.bralerex.music;

import android.view.View;

final class ShowProgressRunnable implements Runnable
{
	/*package*/ final MusicPlayerActivity activity;

	ShowProgressRunnable(final MusicPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// isPreparing is read when this runs, so clearing it before then keeps the progress view
		// hidden.
		if (this.activity.isPreparing)
		{
			this.activity.prepareProgressLayout.setVisibility(View.VISIBLE);
		}
	}
}
