/*
 * Advances the two sound-effect indicators, small and big, one frame per timer tick. With both
 * hidden it shows the small one and starts a waiting cycle. From small it moves to big while
 * waiting, or otherwise hides both and stops the timer. From big it goes back to small. When
 * isSeTimerRunning is false, it only cancels the timer.
 */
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
		if (!this.timerTask.activity.isSeTimerRunning)
		{
			// Cancel stops further ticks, and purge drops cancelled tasks from the timer's queue.
			this.timerTask.timer.cancel();
			this.timerTask.timer.purge();
		}
		else if ((this.timerTask.activity.smallEffectView.getVisibility() != View.VISIBLE) &&
				 (this.timerTask.activity.bigEffectView.getVisibility() != View.VISIBLE))
		{
			// Within this class, isSeSuppressed is cleared only when a cycle ends in the hide-both
			// branch.
			if (!this.timerTask.activity.isSeSuppressed)
			{
				this.timerTask.activity.isSeSuppressed = true;
				this.timerTask.activity.isSeWaiting = true;
			}

			this.timerTask.activity.smallEffectView.setVisibility(View.VISIBLE);
			this.timerTask.activity.bigEffectView.setVisibility(View.INVISIBLE);
		}
		else if ((this.timerTask.activity.smallEffectView.getVisibility() == View.VISIBLE) &&
				 (this.timerTask.activity.bigEffectView.getVisibility() != View.VISIBLE))
		{
			// A full cycle runs over four ticks: hidden, then small with waiting set, then big
			// with waiting cleared, then small again, then both hidden with the timer stopped.
			if (this.timerTask.activity.isSeWaiting)
			{
				this.timerTask.activity.smallEffectView.setVisibility(View.INVISIBLE);
				this.timerTask.activity.bigEffectView.setVisibility(View.VISIBLE);

				this.timerTask.activity.isSeWaiting = false;
			}
			else
			{
				this.timerTask.activity.smallEffectView.setVisibility(View.INVISIBLE);
				this.timerTask.activity.bigEffectView.setVisibility(View.INVISIBLE);

				this.timerTask.activity.isSeSuppressed = false;

				// After the timer is cancelled and isSeTimerRunning is cleared, both indicators are
				// hidden again.
				if (this.timerTask.timer != null)
				{
					this.timerTask.timer.cancel();
					this.timerTask.timer.purge();
					this.timerTask.activity.isSeTimerRunning = false;

					this.timerTask.activity.smallEffectView.setVisibility(View.INVISIBLE);
					this.timerTask.activity.bigEffectView.setVisibility(View.INVISIBLE);
				}
			}
		}
		else if (this.timerTask.activity.bigEffectView.getVisibility() == View.VISIBLE)
		{
			this.timerTask.activity.smallEffectView.setVisibility(View.VISIBLE);
			this.timerTask.activity.bigEffectView.setVisibility(View.INVISIBLE);
		}
	}
}
