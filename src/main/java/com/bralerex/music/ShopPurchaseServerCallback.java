/*
 * Handles the server's reply for ShopPurchaseFinishListener, with item and activity reached
 * through the outer listener. A verified model marks history and queues a manual download;
 * otherwise the item is reposted as a MusicModelRef and an error shown.
 */
package com.bralerex.music;

import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.event.MusicModelRef;
import com.bralerex.music.inAppBilling.BillingResult;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

final class ShopPurchaseServerCallback implements ApiCallback {

	final ShopPurchaseFinishListener outer;

	ShopPurchaseServerCallback(ShopPurchaseFinishListener shoppurchasefinishlistener) {
		outer = shoppurchasefinishlistener;
	}

	@Override
	public final void onSuccess(Object obj) {
		obj = (MusicModel)obj;
		if (((MusicModel) (obj)).isVerifyPurchase()) {
			// Marked by the server's product id and id, so the row saved by the outer listener
			// becomes verified when they match.
			PurchaseHistory.markVerified(((MusicModel) (obj)).getProductId(), ((MusicModel) (obj)).getId());
			BusProvider.getBus().post(new DownloadPair(((MusicModel) (obj)), DownloadType.MUSIC_MANUAL_DOWNLOAD));
			return;
		} else {
			BusProvider.getBus().post(new MusicModelRef(outer.item.musicModel));
			outer.activity.showError(BillingResult.VERIFICATION_FAILED);
			return;
		}
	}

	@Override
	public final void onError(int i) {
		BusProvider.getBus().post(new MusicModelRef(outer.item.musicModel));
		outer.activity.showError(BillingResult.NETWORK_ERROR);
	}
}
