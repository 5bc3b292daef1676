/*
 * Wraps a call to MusicPlayerActivity.animateView for one image view as a Runnable, so the
 * animation can be queued and run later.
 */
package com.bralerex.music;

import android.widget.ImageView;

/*package*/ final class ArtworkUpdateRunnable implements Runnable
{

	/*package*/ final MusicPlayerActivity activity;
	/*package*/ final ImageView imageView;
	/*package*/ ArtworkUpdateRunnable(final MusicPlayerActivity activity, final ImageView imageView)
	{
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public final void run()
	{
		MusicPlayerActivity.animateView(this.activity, this.imageView);
	}
}
