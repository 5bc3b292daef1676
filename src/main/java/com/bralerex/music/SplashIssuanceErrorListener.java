/*
 * OK button of the issuance-error dialog, closing the splash activity through the outer callback;
 * that dialog cannot be cancelled, so this is its only exit.
 */
package com.bralerex.music;

import android.content.DialogInterface;

final class SplashIssuanceErrorListener implements android.content.DialogInterface.OnClickListener {

	final SplashIssuanceCallback outer;

	SplashIssuanceErrorListener(SplashIssuanceCallback splashissuancecallback) {
		outer = splashissuancecallback;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		outer.activity.finish();
	}
}
