/*
 * Touch handler gating openMylist on readiness flags and elapsed time held by SplashActivity.
 */
package com.bralerex.music;

import android.view.MotionEvent;
import android.view.View;

// Handle tap to skip splash
final class SplashTouchListener implements View.OnTouchListener {

	final SplashActivity activity;

	SplashTouchListener(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		long l = System.currentTimeMillis();
		// Needs all three ready flags, no expiry, and over 1500 ms since splashStartTime; a tap at
		// exactly 1500 ms does nothing, at 1501 it calls openMylist.
		if (activity.idReady && activity.dataReady && activity.versionReady && !activity.expired && (l - activity.splashStartTime) > 1500L) {
			SplashActivity.openMylist(activity);
		}
		// false leaves the touch unconsumed.
		return false;
	}
}
