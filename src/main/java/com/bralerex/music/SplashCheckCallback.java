package com.bralerex.music;

import com.bralerex.music.network.ApiCallback;

final class SplashCheckCallback implements ApiCallback {

	final SplashActivity activity;

	SplashCheckCallback(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	@Override
	public final void onSuccess(Object obj) {
		obj = (Boolean)obj;
		// true and errors both go to access$2500; only false runs access$2600 and then
		// access$2700.
		if (((Boolean) (obj)).booleanValue()) {
			SplashActivity.access$2500(activity);
			return;
		} else {
			SplashActivity.access$2600(activity);
			SplashActivity.access$2700(activity);
			return;
		}
	}

	@Override
	public final void onError(int i) {
		SplashActivity.access$2500(activity);
	}
}
