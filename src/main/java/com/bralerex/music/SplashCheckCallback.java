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
		// true and errors both go to requestMasterData; only false runs markRegistered and then
		// showDeviceExpiredDialog.
		if (((Boolean) (obj)).booleanValue()) {
			SplashActivity.requestMasterData(activity);
			return;
		} else {
			SplashActivity.markRegistered(activity);
			SplashActivity.showDeviceExpiredDialog(activity);
			return;
		}
	}

	@Override
	public final void onError(int i) {
		SplashActivity.requestMasterData(activity);
	}
}
