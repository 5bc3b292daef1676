package com.bralerex.music.mylist;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

/**
 * Listener the drag adapter requires. Nothing reacts to the reported ids.
 */
final class EmptyDragListener implements com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback {
	final MyListEditFragment fragment;

	EmptyDragListener(MyListEditFragment myListEditFragment) {
		fragment = myListEditFragment;
	}

	@Override
	public void onDismiss(@NonNull ViewGroup viewGroup, @NonNull int[] ids) {
		// Nothing to do
	}
}
