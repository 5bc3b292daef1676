/*
 * Consume callback for pending purchases found at billing setup, reporting each result back to the
 * activity's onPendingItemFinished.
 */
package com.bralerex.music;

import com.google.gson.Gson;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.inAppBilling.ConsumeListener;
import com.bralerex.music.inAppBilling.Purchase;

/**
 * Success and failure both call onPendingItemFinished, so every consume result reaches it exactly once.
 */
final class ShopPurchaseListener implements ConsumeListener {

	final ShopInventoryListener outer;

	ShopPurchaseListener(ShopInventoryListener shopinventorylistener) {
		outer = shopinventorylistener;
	}

	@Override
	public final void onConsumeSuccess(String s) {
		// The success argument is the purchase JSON; its product id is marked consumed before the
		// activity hears of it.
		Purchase purchase = new Gson().fromJson(s, Purchase.class);
		PurchaseHistory.markConsumed(purchase.getProductId());
		outer.activity.onPendingItemFinished();
	}

	@Override
	public final void onConsumeFailure() {
		outer.activity.onPendingItemFinished();
	}
}
