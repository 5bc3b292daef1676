/*
 * Dialog button handler that closes the splash activity, whichever button or dialog triggered it.
 */
package com.bralerex.music;

import android.content.DialogInterface;

final class SplashExitListener implements android.content.DialogInterface.OnClickListener {

	final SplashActivity activity;

	SplashExitListener(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.finish();
	}
}
