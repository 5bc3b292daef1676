/*
 * Handles a click on the edit screen's header by opening the add-music screen. It collects the ids
 * now in the edit adapter and builds a disabled header whose action pops the back stack. It then
 * posts both on the bus as a FragmentEntry.
 */
package com.bralerex.music.mylist;

import android.view.View;

import com.bralerex.music.HeaderKey;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;

import jp.pokemon.music.R;

final class EditHeaderClickListener extends DebouncedClickListener {
	final MyListEditFragment fragment;

	EditHeaderClickListener(MyListEditFragment parent) {
		fragment = parent;
	}

	@Override
	public void onDebouncedClick(View v) {
		// Ids are copied in list order. An empty list yields a zero-length array, which is passed
		// on as the set of songs already present.
		long arr[] = new long[fragment.adapter.getCount()];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = fragment.adapter.getItem(i).id;
		}
		HeaderState state = new HeaderState(HeaderKey.ADD_MUSIC);
		state.isEnabled = false;
		state.label = fragment.getString(R.string.single_music);
		state.text = fragment.getString(R.string.edit);
		state.actionBackground = R.drawable.header_to_left;
		// The header action pops the back stack, which returns to this edit screen.
		state.actionListener = new BackStackPopCallback(this);

		BusProvider.getBus().post(
				new FragmentEntry(1, MyListAddMusicFragment.newInstance(arr),
						false, state));
	}
}
