package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.model.DownloadInfo;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.PreferenceStore;

/**
 * Handles the download button, which is shown only for purchased tracks.
 */
final class MusicDownloadClickListener extends DebouncedClickListener {
    final MusicModel musicModel;
    final ShopTopFragment shopTop;

    MusicDownloadClickListener(ShopTopFragment shopTop, MusicModel musicModel) {
        this.shopTop = shopTop;
        this.musicModel = musicModel;
    }

    @Override
    public void onDebouncedClick(View v) {
        String lang = PreferenceStore.getString(shopTop.getActivity(), "pref_lang", "en");
        String userId = PreferenceStore.getString(shopTop.getActivity(), "pref_uuid", "");
        String purchaserId = PreferenceStore.getString(shopTop.getActivity(), "pref_user_id", "");

        // updatePriceArea shows this button only after hasPurchase is true, so a purchase record
        // is expected here.
        DownloadInfo dl = PurchaseHistory.find(musicModel.getProductId(), musicModel.getId());

        // Verified items are fetched again with the stored uuid. Others send Base64 purchase data,
        // the signature and the order id from the stored purchase.
        if (dl.isVerified) {
            // The id is cast to int, so it must fit in the int range.
            shopTop.apiClient.reGetMusic(lang, purchaserId, (int) musicModel.getId(), userId, new DownloadCallback(this));
        } else {
            String purchaseData = AppUtils.encodeBase64(dl.purchaseData);
            String receipt = AppUtils.getOrderId(dl.purchaseData);

            shopTop.apiClient.getMusic(lang, purchaserId, (int) musicModel.getId(), purchaseData, dl.signature, receipt, new TopVerifyPurchaseCallback(this, dl));
        }
    }
}
