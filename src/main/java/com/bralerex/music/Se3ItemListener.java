/*
 * Applies the picked dialog index to the sePoke2 slot through setSeEffect, using that slot's sound
 * id and button id. It then saves the index under pref_se_3, a position in seEffectNames, so the
 * choice persists.
 */
package com.bralerex.music;

import android.content.DialogInterface;

import com.bralerex.music.util.PreferenceStore;

final class Se3ItemListener implements DialogInterface.OnClickListener {

	final Se3ChooserListener Se3ChooserListener;

	Se3ItemListener(Se3ChooserListener Se3ChooserListener) {
		this.Se3ChooserListener = Se3ChooserListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Se3ChooserListener.activity.setSeEffect(Se3ChooserListener.activity.sePoke2SoundId,
				Se3ChooserListener.activity.seSoundPoke2Button.getId(), which);
		PreferenceStore.putInt(Se3ChooserListener.activity, "pref_se_3",
				which);

	}
}
