/*
 * Compares the app's version code with the server's forced and optional minimums and either
 * blocks, offers an update, or continues through proceedInitialization; a request error also
 * continues.
 */
package com.bralerex.music;

import android.text.TextUtils;

import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.AppVersionModel;
import com.bralerex.music.util.AppUtils;

import jp.pokemon.music.R;

final class SplashVersionCallback implements ApiCallback {

	final SplashActivity activity;

	SplashVersionCallback(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	@Override
	public final void onSuccess(Object obj) {
		obj = (AppVersionModel)obj;
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		// Both dialogs share this OK button, which opens the store page and finishes.
		builder.setPositiveButton(activity.getString(R.string.ok), new SplashUpdateListener(this));
		int i = AppUtils.getVersionCode(activity);
		// The forced check comes first: with version code 5, force 6 and optional 7 this dialog
		// shows; an empty force skips the check, and a non-numeric one throws.
		if (!TextUtils.isEmpty(((AppVersionModel) (obj)).getForce()) && i < Integer.parseInt(((AppVersionModel) (obj)).getForce())) {
			builder.setMessage(activity.getString(R.string.need_version_up));
			// Not cancellable and with only an OK button, so the user must update or leave.
			builder.setCancelable(false);
			builder.create().show();
			return;
		}
		// The optional dialog adds Cancel, which continues through proceedInitialization as if no update
		// were needed.
		if (!TextUtils.isEmpty(((AppVersionModel) (obj)).getOptional()) && i < Integer.parseInt(((AppVersionModel) (obj)).getOptional())) {
			builder.setMessage(activity.getString(R.string.optional_version_up));
			builder.setCancelable(false);
			builder.setNegativeButton(activity.getString(R.string.cancel), new SplashOptionalListener(this));
			builder.create().show();
			return;
		} else {
			SplashActivity.proceedInitialization(activity);
			return;
		}
	}

	@Override
	public final void onError(int i) {
		SplashActivity.proceedInitialization(activity);
	}
}
