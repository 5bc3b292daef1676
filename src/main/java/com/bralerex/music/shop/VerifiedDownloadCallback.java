/*
 * Completes a download from a tag row once the server has checked the purchase. An error shows its
 * message through the adapter's fragment. A verified reply records the purchase and posts the
 * song, a manual download request and the purchase data. An unverified reply shows a purchase data
 * error.
 */
package com.bralerex.music.shop;

import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.model.DownloadInfo;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.event.MusicModelBox;
import com.bralerex.music.event.StringHolder;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

import jp.pokemon.music.R;

final class VerifiedDownloadCallback implements ApiCallback {
    final DownloadInfo info;
    final TagDownloadClickListener owner;

    VerifiedDownloadCallback(TagDownloadClickListener parent, DownloadInfo pi) {
        owner = parent;
        info = pi;
    }

    @Override
    public final void onError(int resId) {
        owner.adapter.fragment.showMessage(resId);
    }

    @Override
    public final void onSuccess(Object object) {
        MusicModel m = (MusicModel) object;
        // Without the verified flag, nothing is recorded and no download is requested.
        if (m.isVerifyPurchase()) {
            PurchaseHistory.markVerified(m.getProductId(),m.getId());
            BusProvider.getBus().post(new MusicModelBox(m));
            BusProvider.getBus().post(new DownloadPair(m, DownloadType.MUSIC_MANUAL_DOWNLOAD));
            // The purchase data comes from the DownloadInfo given at construction and is posted
            // after the download request.
            BusProvider.getBus().post(new StringHolder(info.purchaseData));
        } else {
            owner.adapter.fragment.showMessage(R.string.e_200_purchase_data_error);
        }
    }
}
