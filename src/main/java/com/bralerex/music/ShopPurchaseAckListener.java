/*
 * Consume callback for a fresh purchase: on success it marks the purchased item's product as
 * consumed in local history.
 */
package com.bralerex.music;

import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.inAppBilling.ConsumeListener;

final class ShopPurchaseAckListener implements ConsumeListener {

	final ShopPurchaseFinishListener outer;

	ShopPurchaseAckListener(ShopPurchaseFinishListener shoppurchasefinishlistener) {
		outer = shoppurchasefinishlistener;
	}

	@Override
	public final void onConsumeSuccess(String s) {
		// The product id comes from the outer listener's item, not from the string result.
		PurchaseHistory.markConsumed(outer.item.musicModel.getProductId());
	}

	@Override
	public final void onConsumeFailure() {
	}
}
