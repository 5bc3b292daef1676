package com.bralerex.music.mylist;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

/**
 * Listener the drag adapter requires. Nothing reacts to the reported ids.
 */
final class EmptyDragListener implements com.nhaarman.listviewanimations.itemmanipulation.c.b {
	final MyListEditFragment fragment;

	EmptyDragListener(MyListEditFragment myListEditFragment) {
		fragment = myListEditFragment;
	}

	@Override
	public void a(@NonNull ViewGroup viewGroup, @NonNull int[] ids) {
		// Nothing to do
	}
}
