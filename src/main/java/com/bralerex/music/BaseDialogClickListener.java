/*
 * Routes a debounced click to the OnDismissListener given at construction, ignoring which view was
 * tapped, so a dialog button can close through shared code.
 */
package com.bralerex.music;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;

final class BaseDialogClickListener extends DebouncedClickListener {

	final BaseActivity activity;
	final OnDismissListener dismissListener;

	BaseDialogClickListener(BaseActivity baseactivity, OnDismissListener ondismisslistener) {
		activity = baseactivity;
		dismissListener = ondismisslistener;
	}

	@Override
	public final void onDebouncedClick(View view) {
		dismissListener.onDismiss();
	}
}
