/*
 * Header action that posts a FragmentEntry carrying a new ShopHistoryFragment, with 0, false and
 * null as its other arguments; each tap creates a fresh fragment.
 */
package com.bralerex.music;

import com.bralerex.music.shop.ShopHistoryFragment;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.event.BusProvider;

final class ShopHistoryButtonListener implements OnActionListener {

	final ShopActivity activity;

	ShopHistoryButtonListener(ShopActivity shopactivity) {
		activity = shopactivity;
	}

	@Override
	public final void onAction() {
		BusProvider.getBus().post(new FragmentEntry(0, new ShopHistoryFragment(), false, null));
	}
}
