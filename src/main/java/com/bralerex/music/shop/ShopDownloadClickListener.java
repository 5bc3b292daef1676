/*
 * Handles a tap on the download icon of a purchased shop row. It reads language, uuid and user id
 * from preferences and looks up the stored purchase by the row's product id and music id. It then
 * calls one of two API requests, depending on whether that purchase is verified. Verified
 * purchases are answered by ShopDownloadCallback, the others by ShopPurchaseCallback, which also
 * gets the purchase record.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.model.DownloadInfo;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.PreferenceStore;

/**
 * Listener for download click
 */
final class ShopDownloadClickListener extends DebouncedClickListener {
    final ShopMusicAdapter adapter;
    final MusicModel model;

    ShopDownloadClickListener(ShopMusicAdapter owner, MusicModel item) {
        adapter = owner;
        model = item;
    }

    @Override
    public final void onDebouncedClick(View v) {
        String language = PreferenceStore.getString(adapter.fragment.getActivity(), "pref_lang", "en");
        // uuid and user id default to empty strings when not yet stored, and are sent as they are.
        String uuid = PreferenceStore.getString(adapter.fragment.getActivity(), "pref_uuid", "");
        String userId = PreferenceStore.getString(adapter.fragment.getActivity(), "pref_user_id", "");
        //課金情報を取得する
        DownloadInfo info = PurchaseHistory.find(model.getProductId(), model.getId());

        // Verified items are re-fetched by id and uuid. Others send the purchase data, signature and
        // order id stored with the purchase.
        if (info.isVerified) {
            // The long music id is narrowed to int for the API call.
            adapter.fragment.apiClient.reGetMusic(language, userId, (int) model.getId(), uuid, new ShopDownloadCallback(this));
        } else {
            String purchaseData = AppUtils.encodeBase64(info.purchaseData);
            String orderId = AppUtils.getOrderId(info.purchaseData);
            adapter.fragment.apiClient.getMusic(language, userId, (int) model.getId(), purchaseData, info.signature, orderId, new ShopPurchaseCallback(this, info));
        }
    }
}
