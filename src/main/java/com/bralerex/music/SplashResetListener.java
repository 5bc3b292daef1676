/*
 * Wipes the app's local state, then restarts setup: clears the pref store, resets the database,
 * deletes the files directory, and saves locale info before checking terms again.
 */
package com.bralerex.music;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.bralerex.music.util.AppUtils;

final class SplashResetListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;

	SplashResetListener(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
		editor.clear();
		// commit writes synchronously, so the cleared prefs are in place before saveLocaleInfo
		// runs.
		editor.commit();
		((PokemonApplication)activity.getApplication()).resetDatabase();
		AppUtils.deleteRecursively(activity.getFilesDir());
		activity.saveLocaleInfo();
		activity.checkTermsAgreed();
	}
}
