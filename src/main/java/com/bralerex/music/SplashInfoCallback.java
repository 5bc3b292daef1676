/*
 * Handles the information fetch during splash: saves each received item, then marks the version
 * step ready and enables tap-to-start.
 */
package com.bralerex.music;

import com.bralerex.music.database.mylist.InformationRepository;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.InformationModel;

final class SplashInfoCallback implements ApiCallback {

	final SplashActivity activity;

	SplashInfoCallback(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	@Override
	public final void onSuccess(Object obj) {
		obj = (InformationModel)obj;
		// A null model skips saving but still runs the three steps below.
		if (obj != null) {
			// getInfo must be non-null whenever the model is.
			for (InformationModel.Info info : ((InformationModel) (obj)).getInfo()) {
				InformationRepository.saveInformation(info);
			}
		}

		SplashActivity.markVersionReady(activity);
		SplashActivity.enableTouchToStart(activity);
		SplashActivity.sendUserData(activity);
	}

	@Override
	public final void onError(int i) {
		// The error path runs markVersionReady and enableTouchToStart but skips sendUserData.
		SplashActivity.markVersionReady(activity);
		SplashActivity.enableTouchToStart(activity);
	}
}
