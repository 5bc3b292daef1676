package com.bralerex.music;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.inAppBilling.InventoryListener;
import com.bralerex.music.inAppBilling.Purchase;
import com.bralerex.music.inAppBilling.SignatureHelper;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;

final class ShopPurchaseQueryCallback implements InventoryListener {

	final ShopActivity activity;

	ShopPurchaseQueryCallback(ShopActivity shopactivity) {
		activity = shopactivity;
	}

	@Override
	public final void onInventoryLoaded(int i, ArrayList<String> arraylist, ArrayList<String> arraylist1) {
		// Both lists are read at the same index j for i entries, so each must hold at least i. An
		// i of 0 or less goes straight to completeSetUp.
		if (i > 0) {
			String s;
			int j;
			try {
				s = SignatureHelper.derivePayloadKey(activity, PreferenceStore.getString(activity, "pref_user_id", ""));
				j = 0;
			} catch (Exception exception) {
				exception.printStackTrace();
				return;
			}
			for (; j < i; j++) {
				String s1 = arraylist.get(j);
				String s2 = arraylist1.get(j);
				Purchase purchase = new Gson().fromJson(s1, Purchase.class);
				// Only a purchase whose payload matches the key is recorded; any other has its
				// JSON passed to consumeProduct.
				if (TextUtils.equals(s, purchase.getDeveloperPayload())) {
					PurchaseHistory.insertIfAbsent(purchase.getProductId(), s1, s2, purchase.getPurchaseTime());
				} else {
					activity.consumeProduct(s1);
				}
			}

			activity.completeSetUp();
			return;
		} else {
			activity.completeSetUp();
			return;
		}
	}

	@Override
	public final void onStarted() {
		activity.completeSetUp();
	}
}
