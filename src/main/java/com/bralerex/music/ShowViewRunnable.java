package com.bralerex.music;

import android.view.View;

final class ShowViewRunnable implements Runnable
{
	/*package*/ final MusicPlayerActivity activity;

	ShowViewRunnable(final MusicPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// isExiting is read when this runs, so clearing it before then keeps the controls
		// hidden.
		if (this.activity.isExiting)
		{
			this.activity.prepareProgressLayout.setVisibility(View.VISIBLE);
		}
	}
}
