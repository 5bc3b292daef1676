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
		// A null body saves nothing but still runs the same steps.
		if (obj != null) {
			for (InformationModel.Info info : ((InformationModel) (obj)).getInfo()) {
				InformationRepository.saveInformation(info);
			}
		}

		SplashActivity.access$3000(activity);
		SplashActivity.access$3100(activity);
		SplashActivity.access$3200(activity);
	}

	@Override
	public final void onError(int i) {
		// The error path runs access$3000 and access$3100 but skips access$3200.
		SplashActivity.access$3000(activity);
		SplashActivity.access$3100(activity);
	}
}
