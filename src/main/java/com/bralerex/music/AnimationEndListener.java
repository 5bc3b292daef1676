/*
 * Re-enables animation on the player activity by setting its isAnimationEnabled flag back to true
 * when an animation ends; the start and repeat callbacks do nothing.
 */
package com.bralerex.music;

import android.view.animation.Animation;

/*package*/ final class AnimationEndListener implements Animation.AnimationListener
{
	@Override
	public final void onAnimationEnd(@SuppressWarnings("unused") final Animation animation)
	{
		// Repeats leave the flag alone, so only the end of the animation sets it.
		this.activity.isAnimationEnabled = true;
	}

	/*package*/ final MusicPlayerActivity activity;

	/*package*/ AnimationEndListener(final MusicPlayerActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public final void onAnimationRepeat(@SuppressWarnings("unused") final Animation animation)
	{
	}


	@Override
	public final void onAnimationStart(@SuppressWarnings("unused") final Animation animation)
	{
	}
}
