/*
 * Delete-button handler for one edit-list row. It removes the bound item from the fragment's row
 * adapter by object reference and refreshes the list.
 */
package com.bralerex.music.mylist;

import android.view.View;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.bralerex.music.model.MusicItem;

final class RemoveItemClickListener implements View.OnClickListener {
	final MyListEditAdapter adapter;
	final MusicItem item;

	RemoveItemClickListener(MyListEditAdapter adapter, MusicItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// The fragment's adapter field is set in MyListEditFragment to the MyListEditAdapter that
		// creates these listeners.
		ArrayAdapter editAdapter = adapter.fragment.adapter;
		editAdapter.remove(item);
		editAdapter.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
	}
}
