/*
 * Consume callback that, on success, records the product named in the event's purchase JSON as
 * consumed; failure changes nothing.
 */
package com.bralerex.music;

import com.google.gson.Gson;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.event.StringHolder;
import com.bralerex.music.inAppBilling.ConsumeListener;
import com.bralerex.music.inAppBilling.Purchase;

final class ShopPurchaseConsumeListener implements ConsumeListener {

	final ShopActivity activity;
	final StringHolder event;

	ShopPurchaseConsumeListener(ShopActivity shopactivity, StringHolder stringholder) {
		activity = shopactivity;
		event = stringholder;
	}

	@Override
	public final void onConsumeSuccess(String s) {
		// Parses the held event's text, not the success argument, to find the product id.
		Purchase purchase = new Gson().fromJson(event.text, Purchase.class);
		PurchaseHistory.markConsumed(purchase.getProductId());
	}

	@Override
	public final void onConsumeFailure() {
	}
}
