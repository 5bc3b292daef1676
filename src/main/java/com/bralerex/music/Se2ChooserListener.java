/*
 * On a debounced tap, shows a list dialog of the activity's seEffectNames. The tapped index goes
 * to Se2ItemListener, which applies it to the second sound-effect slot.
 */
package com.bralerex.music;

import android.app.AlertDialog;
import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;

final class Se2ChooserListener extends DebouncedClickListener {

	final MusicPlayerActivity activity;

	Se2ChooserListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDebouncedClick(View v) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setItems(activity.seEffectNames,
				new Se2ItemListener(this));
		dialog.create();
		dialog.show();
	}
}
