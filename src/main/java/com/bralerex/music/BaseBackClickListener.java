/*
 * Turns a debounced click into back navigation for the activity's support fragment stack.
 */
package com.bralerex.music;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;

final class BaseBackClickListener extends DebouncedClickListener {

	final BaseActivity activity;

	BaseBackClickListener(BaseActivity baseactivity) {
		activity = baseactivity;
	}

	@Override
	public final void onDebouncedClick(View view) {
		// Pops a fragment while any is stacked; only with an empty stack does the activity's own
		// back handling run.
		if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
			activity.getSupportFragmentManager().popBackStack();
		} else {
			activity.onBackPressed();
		}
	}
}
