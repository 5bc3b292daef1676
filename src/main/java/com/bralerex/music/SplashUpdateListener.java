/*
 * OK button of the version dialogs: opens the store page for this package, then closes the splash
 * activity.
 */
package com.bralerex.music;

import android.content.DialogInterface;

import com.bralerex.music.util.UrlLauncher;

import jp.pokemon.music.R;

final class SplashUpdateListener implements android.content.DialogInterface.OnClickListener {

	final SplashVersionCallback outer;

	SplashUpdateListener(SplashVersionCallback splashversioncallback) {
		outer = splashversioncallback;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// The URI is the url_google_play string followed directly by the package name.
		UrlLauncher.openUriIfResolvable(outer.activity, (new StringBuilder()).append(outer.activity.getString(R.string.url_google_play)).append(outer.activity.getPackageName()).toString());
		outer.activity.finish();
	}
}
