/*
 * Delayed splash step that calls openMylist, skipping it once the activity is flagged expired.
 */
package com.bralerex.music;

final class SplashDelayRunnable implements Runnable {

	final SplashActivity activity;

	SplashDelayRunnable(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	@Override
	public final void run() {
		if (!activity.expired) {
			SplashActivity.openMylist(activity);
		}
	}
}
