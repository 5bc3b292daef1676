/*
 * Applies the picked dialog index to the seSound slot through setSeEffect, using that slot's sound
 * id and button id. It then saves the index under pref_se_2, a position in seEffectNames, so the
 * choice persists.
 */
package com.bralerex.music;

import android.content.DialogInterface;

import com.bralerex.music.util.PreferenceStore;

final class Se2ItemListener implements DialogInterface.OnClickListener {

	final Se2ChooserListener Se2ChooserListener;

	Se2ItemListener(Se2ChooserListener Se2ChooserListener) {
		this.Se2ChooserListener = Se2ChooserListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Se2ChooserListener.activity.setSeEffect(Se2ChooserListener.activity.seSoundId,
				Se2ChooserListener.activity.seSoundSeButton.getId(), which);
		PreferenceStore.putInt(Se2ChooserListener.activity, "pref_se_2",
				which);

	}
}
