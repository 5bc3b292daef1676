/*
 * Turns a price lookup result into a SearchParams bus event tagged with the index of the queried
 * item, for both success and failure.
 */
package com.bralerex.music;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.SearchParams;
import com.bralerex.music.event.StringListHolder;
import com.bralerex.music.inAppBilling.PricesListener;

import java.util.HashMap;

final class ShopProductQueryListener implements PricesListener {

	final ShopActivity activity;
	final StringListHolder item;

	ShopProductQueryListener(ShopActivity shopactivity, StringListHolder stringlistholder) {
		activity = shopactivity;
		item = stringlistholder;
	}

	@Override
	public final void onDetailsLoaded(HashMap<String, String> hashmap) {
		BusProvider.getBus().post(new SearchParams(hashmap, item.index));
	}

	@Override
	public final void onErrorCode(int i) {
		// Failure carries the activity's message for the code instead of a price map.
		BusProvider.getBus().post(new SearchParams(item.index, activity.getErrorMessage(i)));
	}
}
