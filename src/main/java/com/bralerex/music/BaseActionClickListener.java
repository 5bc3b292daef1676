/*
 * Adapts a debounced click on any view into a single onAction call on the listener supplied at
 * construction; which view was clicked does not matter.
 */
package com.bralerex.music;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;

final class BaseActionClickListener extends DebouncedClickListener {

	final BaseActivity activity;
	final OnActionListener action;

	BaseActionClickListener(BaseActivity baseactivity, OnActionListener onactionlistener) {
		activity = baseactivity;
		action = onactionlistener;
	}

	@Override
	public final void onDebouncedClick(View view) {
		action.onAction();
	}
}
