/*
 * Runs on a java.util.Timer thread and only posts a ViewToggleRunnable to the activity's handler.
 * It passes itself so that runnable can reach the activity's views and cancel this timer.
 */
package com.bralerex.music;

import java.util.Timer;
import java.util.TimerTask;

/*package*/ final class PlayerTimerTask extends TimerTask
{
	/*package*/ final MusicPlayerActivity activity;
	/*package*/ final Timer timer;

	PlayerTimerTask(final MusicPlayerActivity activity, final Timer timer)
	{
		this.activity = activity;
		this.timer = timer;
	}

	@Override
	public final void run()
	{
		this.activity.handler.post(new ViewToggleRunnable(this));
	}
}
