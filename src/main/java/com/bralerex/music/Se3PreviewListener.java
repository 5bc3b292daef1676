package com.bralerex.music;

import android.view.View;

final class Se3PreviewListener implements View.OnClickListener {

	final MusicPlayerActivity activity;

	Se3PreviewListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Not debounced, unlike the chooser, so every tap reaches playSoundEffect.
		MusicPlayerActivity.playSoundEffect(activity, activity.sePoke2SoundId);
	}
}
