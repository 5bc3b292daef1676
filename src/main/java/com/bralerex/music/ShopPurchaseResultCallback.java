/*
 * Handles the server's verdict on a purchase: a verified model marks the history row verified and
 * queues a manual download, while rejection or a network error posts the held item as a
 * MusicModelRef and shows an error.
 */
package com.bralerex.music;

import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.event.MusicModelHolder;
import com.bralerex.music.event.MusicModelRef;
import com.bralerex.music.inAppBilling.BillingResult;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

final class ShopPurchaseResultCallback implements ApiCallback {

	final ShopActivity activity;
	final MusicModelHolder item;

	ShopPurchaseResultCallback(ShopActivity shopactivity, MusicModelHolder musicmodelholder) {
		activity = shopactivity;
		item = musicmodelholder;
	}

	@Override
	public final void onSuccess(Object obj) {
		// The result must be a MusicModel; any other type throws ClassCastException.
		obj = (MusicModel)obj;
		if (((MusicModel) (obj)).isVerifyPurchase()) {
			// Uses the ids from the server's model, not from the held item.
			PurchaseHistory.markVerified(((MusicModel) (obj)).getProductId(), ((MusicModel) (obj)).getId());
			BusProvider.getBus().post(new DownloadPair(((MusicModel) (obj)), DownloadType.MUSIC_MANUAL_DOWNLOAD));
			return;
		} else {
			BusProvider.getBus().post(new MusicModelRef(item.musicModel));
			activity.showError(BillingResult.VERIFICATION_FAILED);
			return;
		}
	}

	@Override
	public final void onError(int i) {
		BusProvider.getBus().post(new MusicModelRef(item.musicModel));
		// The received code is dropped; every error shows NETWORK_ERROR.
		activity.showError(BillingResult.NETWORK_ERROR);
	}
}
