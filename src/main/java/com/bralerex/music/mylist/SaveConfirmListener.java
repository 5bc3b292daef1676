/*
 * OK handler of the save dialog. It copies the adapter's rows in their current order, including
 * any drags and removals, and saves them as the mylist's songs. It then posts MylistChangedEvent
 * on the bus and leaves with a back press.
 */
package com.bralerex.music.mylist;

import android.content.DialogInterface;

import com.bralerex.music.database.mylist.MylistRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MylistChangedEvent;
import com.bralerex.music.model.MusicItem;

import java.util.ArrayList;

final class SaveConfirmListener implements DialogInterface.OnClickListener {
	final MyListEditFragment fragment;

	SaveConfirmListener(MyListEditFragment myListEditFragment) {
		fragment = myListEditFragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// The capacity matches the row count. An empty list still calls updateMylistRelations,
		// with no songs.
		ArrayList<MusicItem> music = new ArrayList<MusicItem>(
				fragment.adapter.getCount());

		for (int j = 0; j < fragment.adapter.getCount(); j++) {
			music.add(fragment.adapter.getItem(j));
		}

		MylistRepository.updateMylistRelations(fragment.mylistId, music);

		BusProvider.getBus().post(new MylistChangedEvent());

		fragment.getActivity().onBackPressed();
	}
}
