/*
 * Handles the server's answer to a purchase check started from the download button, reaching the
 * fragment through DetailDownloadClickListener and its MusicDetailCallback. A verified purchase is
 * recorded locally and then announced on the bus three ways: as the model, as a manual music
 * download request and as the purchase data string. An unverified purchase or an API error shows a
 * message on the fragment.
 */
package com.bralerex.music.shop;

import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.event.MusicModelBox;
import com.bralerex.music.event.StringHolder;
import com.bralerex.music.model.DownloadInfo;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

import jp.pokemon.music.R;

final class PurchaseVerifyCallback implements ApiCallback {
    final DetailDownloadClickListener parent;
    final DownloadInfo purchaseRecord;


    PurchaseVerifyCallback(DetailDownloadClickListener parent, DownloadInfo purchaseRecord) {
        this.parent = parent;
        this.purchaseRecord = purchaseRecord;
    }

    @Override
    public final void onError(int code) {
        parent.parent.fragment.showMessage(code);
    }

    @Override
    public final void onSuccess(Object response) {
        MusicModel playParam = (MusicModel) response;
        // Only the server's isVerifyPurchase flag decides success; the purchase record passed in
        // supplies just the purchase data posted last.
        if (playParam.isVerifyPurchase()) {
            // 購入検証成功
            PurchaseHistory.markVerified(playParam.getProductId(), playParam.getId());
            BusProvider.getBus().post(new MusicModelBox(playParam));
            BusProvider.getBus().post(new DownloadPair(playParam, DownloadType.MUSIC_MANUAL_DOWNLOAD));
            BusProvider.getBus().post(new StringHolder(purchaseRecord.purchaseData));
        } else {
            // 購入検証失敗
            parent.parent.fragment.showMessage(R.string.e_200_purchase_data_error);
        }
    }
}
