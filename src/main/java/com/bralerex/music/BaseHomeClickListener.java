/*
 * Sends a debounced click on any view to the activity's goHome.
 */
package com.bralerex.music;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;

final class BaseHomeClickListener extends DebouncedClickListener {

	final BaseActivity activity;

	BaseHomeClickListener(BaseActivity baseactivity) {
		activity = baseactivity;
	}

	@Override
	public final void onDebouncedClick(View view) {
		activity.goHome();
	}
}
