/*
 * Timer task that fires on each tick of the seek timer.
 */
package com.bralerex.music;

import java.util.TimerTask;

final class SeekTimerTask extends TimerTask {

	final PlayerTouchListener touchListener;

	SeekTimerTask(PlayerTouchListener playerTouchListener) {
		touchListener = playerTouchListener;
	}

	@Override
	public final void run() {
		// Work is reposted to the activity's handler so the view updates run there rather than on
		// the Timer thread.
		touchListener.activity.handler.post(new SeekUpdateRunnable(this));
	}
}
