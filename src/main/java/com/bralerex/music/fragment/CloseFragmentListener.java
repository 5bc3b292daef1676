/*
 * Click handler, debounced through its base class, that closes the detail screen by popping the
 * activity's fragment back stack.
 */
package com.bralerex.music.fragment;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;

final class CloseFragmentListener extends DebouncedClickListener
{
	final MusicMetaFragment owner;
	
	CloseFragmentListener(MusicMetaFragment aOwner)
	{
		owner = aOwner;
	}

	@Override
		public final void onDebouncedClick(View v)
	{
		// Pops the top back-stack entry, whichever fragment it holds.
		owner.getActivity().getSupportFragmentManager().popBackStack();
	}
}
