/*
 * Opens a metadata panel for the track at currentIndex in musicList on a debounced tap. The panel
 * is a fragment built from the track's id and the isSpecial flag, added into fl_info_container.
 */
package com.bralerex.music;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.fragment.MusicMetaFragment;

import jp.pokemon.music.R;

final class InfoButtonListener extends DebouncedClickListener {

	final MusicPlayerActivity activity;

	InfoButtonListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDebouncedClick(View v) {
		MusicMetaFragment fragment = MusicMetaFragment.newInstance(
				activity.musicList.get(activity.currentIndex).id, activity.isSpecial);
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		// The arguments are enter, exit, popEnter and popExit, so only the panel's entry and its
		// pop exit animate; 0 means no animation.
		transaction.setCustomAnimations(R.anim.slide_in_from_bottom, 0, 0,
				R.anim.slide_out_to_bottom);
		// Adding to the back stack lets Back pop the panel, which then plays the
		// slide-out-to-bottom animation.
		transaction.add(R.id.fl_info_container, fragment).addToBackStack(null)
				.commit();
	}
}
