package com.bralerex.music;

import com.bralerex.music.network.ApiCallback;

import jp.pokemon.music.R;

final class SplashIssuanceCallback implements ApiCallback {

	final SplashActivity activity;

	SplashIssuanceCallback(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	@Override
	public final void onSuccess(Object obj) {
		// On success obj is ignored: the splash timer starts and the master data is requested, as
		// for a known user. An error shows a dialog that cannot be cancelled.
		activity.startSplashTimer();
		SplashActivity.requestMasterData(activity);
	}

	@Override
	public final void onError(int i) {
		(new android.app.AlertDialog.Builder(activity)).setMessage(activity.getString(R.string.e_001_issuance_error)).setPositiveButton(R.string.ok, new SplashIssuanceErrorListener(this)).setCancelable(false).create().show();
	}
}
