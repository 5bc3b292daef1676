/*
 * Handles the end of a purchase flow. On success it stores an unverified history row, announces
 * the item on the bus, starts consuming the purchase, and asks the API client to verify it, with
 * ShopPurchaseServerCallback handling the reply. Failure shows the error code.
 */
package com.bralerex.music;

import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicModelBox;
import com.bralerex.music.event.MusicModelHolder;
import com.bralerex.music.inAppBilling.Purchase;
import com.bralerex.music.inAppBilling.PurchaseFinishedListener;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.network.model.PurchaseHistoryModel;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

final class ShopPurchaseFinishListener implements PurchaseFinishedListener {

	final ShopActivity activity;
	final MusicModelHolder item;

	ShopPurchaseFinishListener(ShopActivity shopactivity, MusicModelHolder musicmodelholder) {
		activity = shopactivity;
		item = musicmodelholder;
	}

	@Override
	public final void onPurchaseSuccess(Purchase purchase, String s, String s1) {
		PurchaseHistoryModel purchasehistorymodel = new PurchaseHistoryModel();
		// The model id is cast to int here and again for getMusic.
		purchasehistorymodel.setId((int)item.musicModel.getId());
		// PurchaseHistory.save reads purchase_at as yyyyMMddHHmmss in Japan time
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		// Purchase time is read as epoch milliseconds; for example 0 formats as 19700101090000 at
		// UTC+9.
		purchasehistorymodel.setPurchase_at(format.format(new Date(purchase.getPurchaseTime())));
		purchasehistorymodel.setPurchase_data(s);
		purchasehistorymodel.setSignature(s1);
		// Stored unverified; ShopPurchaseServerCallback marks it verified later if the server
		// confirms.
		purchasehistorymodel.setIsVerified(false);
		purchasehistorymodel.setProduct_id(purchase.getProductId());
		PurchaseHistory.save(purchasehistorymodel);
		BusProvider.getBus().post(new MusicModelBox(item.musicModel));
		// consume gets the raw s; only after this is s replaced by its Base64 form for the server
		// call.
		activity.consume(s, new ShopPurchaseAckListener(this));
		String s2 = PreferenceStore.getString(activity.getApplicationContext(), "pref_lang", "en");
		// Missing preferences fall back to the language en and an empty user id.
		String s3 = PreferenceStore.getString(activity.getApplicationContext(), "pref_user_id", "");
		PokeApiClient pokeapiclient = PokeApiClient.getInstance(activity.getApplicationContext());
		s = AppUtils.encodeBase64(s);
		pokeapiclient.getMusic(s2, s3, (int)item.musicModel.getId(), s, s1, purchase.getOrderId(), new ShopPurchaseServerCallback(this));
	}

	@Override
	public final void onFailure(int i) {
		// The failure code goes straight to showError.
		activity.showError(i);
	}
}
