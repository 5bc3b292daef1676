/*
 * A swipe-dismiss callback that receives the MyListEditFragment creating it and does nothing on
 * any dismissal.
 */
package com.bralerex.music.mylist;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

/**
 * Dismiss callback the swipe-undo adapter requires. Nothing reacts to the reported positions.
 */
final class EmptyDismissCallback implements com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback {
	final MyListEditFragment fragment;

	EmptyDismissCallback(MyListEditFragment myListEditFragment) {
		fragment = myListEditFragment;
	}

	@Override
	public void onDismiss(@NonNull ViewGroup viewGroup, @NonNull int[] reverseSortedPositions) {
		// Nothing to do
	}
}
