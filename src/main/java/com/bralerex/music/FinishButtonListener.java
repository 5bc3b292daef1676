/*
 * Closes the player on tap. While the activity's isPreparing flag is set, taps are ignored;
 * otherwise the player panel is dismissed and the activity finishes.
 */
package com.bralerex.music;

import android.view.View;

final class FinishButtonListener implements View.OnClickListener {

	final MusicPlayerActivity activity;

	FinishButtonListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.isPreparing) {
			MusicPlayerActivity.dismissPlayerPanel(activity);
			activity.finish();
		}
	}
}
