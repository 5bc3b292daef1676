package com.bralerex.music;

import android.view.View;

final class ViewToggleRunnable implements Runnable
{
	/*package*/ final PlayerTimerTask timerTask;

	ViewToggleRunnable(final PlayerTimerTask timerTask)
	{
		this.timerTask = timerTask;
	}

	@Override
	public final void run()
	{
		// Once the activity is inactive the timer is stopped, so no further ticks touch its views.
		if (!this.timerTask.activity.isActive)
		{
			this.timerTask.timer.cancel();
			this.timerTask.timer.purge();
		}
		else if ((this.timerTask.activity.playIndicator.getVisibility() != View.VISIBLE) &&
				 (this.timerTask.activity.pauseIndicator.getVisibility() != View.VISIBLE))
		{
			// The first tick with both indicators hidden shows play and arms the toggle for the
			// next tick.
			if (!this.timerTask.activity.indicatorShown)
			{
				this.timerTask.activity.indicatorShown = true;
				this.timerTask.activity.indicatorToggle = true;
			}

			this.timerTask.activity.playIndicator.setVisibility(View.VISIBLE);
			this.timerTask.activity.pauseIndicator.setVisibility(View.INVISIBLE);
		}
		else if ((this.timerTask.activity.playIndicator.getVisibility() == View.VISIBLE) &&
				 (this.timerTask.activity.pauseIndicator.getVisibility() != View.VISIBLE))
		{
			// One blink cycle takes four ticks from both hidden: play, then pause, then play
			// again, then both hidden and the timer stops.
			if (this.timerTask.activity.indicatorToggle)
			{
				this.timerTask.activity.playIndicator.setVisibility(View.INVISIBLE);
				this.timerTask.activity.pauseIndicator.setVisibility(View.VISIBLE);

				this.timerTask.activity.indicatorToggle = false;
			}
			else
			{
				this.timerTask.activity.playIndicator.setVisibility(View.INVISIBLE);
				this.timerTask.activity.pauseIndicator.setVisibility(View.INVISIBLE);

				this.timerTask.activity.indicatorShown = false;

				// After the timer is cancelled and stopIndicatorTimer runs, both indicators are
				// hidden again.
				if (this.timerTask.timer != null)
				{
					this.timerTask.timer.cancel();
					this.timerTask.timer.purge();
					MusicPlayerActivity.stopIndicatorTimer(this.timerTask.activity);

					this.timerTask.activity.playIndicator.setVisibility(View.INVISIBLE);
					this.timerTask.activity.pauseIndicator.setVisibility(View.INVISIBLE);
				}
			}
		}
		else if (this.timerTask.activity.pauseIndicator.getVisibility() == View.VISIBLE)
		{
			this.timerTask.activity.playIndicator.setVisibility(View.VISIBLE);
			this.timerTask.activity.pauseIndicator.setVisibility(View.INVISIBLE);
		}
	}
}
