package com.bralerex.music;

import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.inAppBilling.SetupListener;
import com.bralerex.music.model.DownloadInfo;

final class ShopInventoryListener implements SetupListener {

	final ShopActivity activity;

	ShopInventoryListener(ShopActivity shopactivity) {
		activity = shopactivity;
	}

	@Override
	public final void onSetupSuccess() {
		// Pending purchases are consumed first. onPendingItemFinished runs once per consume result, or once
		// directly when nothing is pending. A null list counts as empty.
		activity.pendingItems = PurchaseHistory.getUnconsumed();
		if (activity.pendingItems != null && activity.pendingItems.size() != 0) {
			for (DownloadInfo info : activity.pendingItems) {
				activity.consume(info.purchaseData, new com.bralerex.music.ShopPurchaseListener(this));
			}
		} else {
			activity.onPendingItemFinished();
		}
	}

	@Override
	public final void onSetupFailure() {
		activity.completeSetUp();
	}
}
