/*
 * Handles a debounced tap by saving the user's agreement as pref_is_agreed_terms = true. It then
 * finishes the startup activity with RESULT_OK, so the caller can tell the terms were accepted.
 */
package com.bralerex.music;

import android.app.Activity;
import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.util.PreferenceStore;

final class AgreeTermsListener extends DebouncedClickListener {
	
	final InitialStartUpActivity activity;

	AgreeTermsListener(InitialStartUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDebouncedClick(View v) {

		PreferenceStore.putBoolean(activity, "pref_is_agreed_terms", true);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
