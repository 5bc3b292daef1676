/*
 * Copies the root layout's width and height into the player activity's screenWidth and
 * screenHeight on each global layout pass, so both fields follow size changes after the first
 * layout.
 */
package com.bralerex.music;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class LayoutSizeListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final MusicPlayerActivity activity;
	final RelativeLayout layout;

	LayoutSizeListener(MusicPlayerActivity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onGlobalLayout() {
		activity.screenWidth = layout.getWidth();
		activity.screenHeight = layout.getHeight();
	}
}
