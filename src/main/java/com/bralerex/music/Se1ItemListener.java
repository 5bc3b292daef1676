/*
 * Applies the picked dialog index to the sePoke1 slot through setSeEffect, using that slot's sound
 * id and button id. It then saves the index under pref_se_1, a position in seEffectNames, so the
 * choice persists.
 */
package com.bralerex.music;

import android.content.DialogInterface;

import com.bralerex.music.util.PreferenceStore;

final class Se1ItemListener implements DialogInterface.OnClickListener {

	final Se1ChooserListener Se1ChooserListener;

	Se1ItemListener(Se1ChooserListener Se1ChooserListener) {
		this.Se1ChooserListener = Se1ChooserListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Se1ChooserListener.activity.setSeEffect(Se1ChooserListener.activity.sePoke1SoundId,
				Se1ChooserListener.activity.sePoke1SoundButton.getId(), which);
		PreferenceStore.putInt(Se1ChooserListener.activity, "pref_se_1",
				which);

	}
}
