/*
 * Handles the server's answer to a purchase verification started from the shop top screen by
 * MusicDownloadClickListener. If isVerifyPurchase is true, the PurchaseHistory record is marked
 * verified. It then posts MusicModelBox, a MUSIC_MANUAL_DOWNLOAD DownloadPair and a StringHolder
 * with the original receipt, in that order. A false flag or an API error shows a message through
 * the fragment's showMessage.
 */
package com.bralerex.music.shop;

import com.bralerex.music.model.DownloadInfo;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.event.MusicModelBox;
import com.bralerex.music.event.StringHolder;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

import jp.pokemon.music.R;

final class TopVerifyPurchaseCallback implements ApiCallback {
    final MusicDownloadClickListener holder;
    final DownloadInfo request;

    TopVerifyPurchaseCallback(MusicDownloadClickListener clickListener, DownloadInfo downloadInfo) {
        this.holder = clickListener;
        this.request = downloadInfo;
    }

    @Override
    public final void onError(int statusCode) {
        this.holder.shopTop.showMessage(statusCode);
    }

    @Override
    public final void onSuccess(Object obj) {
        MusicModel music = (MusicModel) obj;
        if (music.isVerifyPurchase()) {
            // The record is marked verified before any event is posted, so later PurchaseHistory
            // lookups take the verified branch.
            PurchaseHistory.markVerified(music.getProductId(), music.getId());
            BusProvider.getBus().post(new MusicModelBox(music));
            BusProvider.getBus().post(new DownloadPair(music, DownloadType.MUSIC_MANUAL_DOWNLOAD));
            BusProvider.getBus().post(new StringHolder(this.request.purchaseData));
            return;
        }
        this.holder.shopTop.showMessage(R.string.e_200_purchase_data_error);
    }
}
