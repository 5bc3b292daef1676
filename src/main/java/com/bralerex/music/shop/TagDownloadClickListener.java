/*
 * Starts a manual download for a purchased track in the tag list. It reads the language (default
 * "en"), device id and user id from preferences and looks up the stored purchase. A verified
 * purchase goes to reGetMusic with a ManualDownloadCallback; otherwise getMusic gets the receipt
 * with a VerifiedDownloadCallback.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.model.DownloadInfo;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.PreferenceStore;

final class TagDownloadClickListener extends DebouncedClickListener {

    final TagMusicAdapter adapter;
    final MusicModel model;

    TagDownloadClickListener(TagMusicAdapter a, MusicModel m) {
        adapter = a;
        model = m;
    }

    @Override
    public final void onDebouncedClick(View view) {
        String lang = PreferenceStore.getString(adapter.fragment.getActivity(), "pref_lang", "en");
        String deviceId = PreferenceStore.getString(adapter.fragment.getActivity(), "pref_uuid", "");
        String userId = PreferenceStore.getString(adapter.fragment.getActivity(), "pref_user_id", "");
        // pi is read without a null check, so a purchase record must exist for this track when the
        // icon is tapped.
        DownloadInfo pi = PurchaseHistory.find(model.getProductId(), model.getId());
        if (pi.isVerified) {
            // The long id is narrowed to int for the API call.
            adapter.fragment.apiClient.reGetMusic(lang, userId, (int) model.getId(), deviceId, new ManualDownloadCallback(this));
        } else {
            String data64 = AppUtils.encodeBase64(pi.purchaseData);
            String orderId = AppUtils.getOrderId(pi.purchaseData);
            // The purchase record is passed on so the callback can still reach it after the server
            // verifies the receipt.
            adapter.fragment.apiClient.getMusic(lang, userId, (int) model.getId(), data64, pi.signature, orderId, new VerifiedDownloadCallback(this, pi));
        }

    }
}
