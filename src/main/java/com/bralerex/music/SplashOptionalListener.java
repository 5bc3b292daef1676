/*
 * Cancel button of the optional-update dialog; it carries on with proceedInitialization, the same
 * step taken when no update is offered.
 */
package com.bralerex.music;

import android.content.DialogInterface;

final class SplashOptionalListener implements android.content.DialogInterface.OnClickListener {

	final SplashVersionCallback outer;

	SplashOptionalListener(SplashVersionCallback splashversioncallback) {
		outer = splashversioncallback;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		SplashActivity.proceedInitialization(outer.activity);
	}
}
