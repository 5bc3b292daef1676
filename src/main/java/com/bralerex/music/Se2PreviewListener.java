package com.bralerex.music;

import android.view.View;

final class Se2PreviewListener implements View.OnClickListener {

	final MusicPlayerActivity activity;

	Se2PreviewListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Not debounced, unlike the chooser, so every tap reaches playSoundEffect.
		MusicPlayerActivity.playSoundEffect(activity, activity.seSoundId);
	}
}
