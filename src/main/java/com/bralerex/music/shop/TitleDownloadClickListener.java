/*
 * Reads the language (default "en"), device id and user id from preferences, looks up the stored
 * purchase and asks the title fragment's API client for the track. The reply goes to
 * TitleDownloadCallback for a verified purchase. A purchase still awaiting verification goes to
 * VerifyPurchaseCallback, which also receives the purchase record.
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
 * Download-icon tap on a purchased track that is not yet downloaded. A verified purchase is
 * fetched again with reGetMusic. Otherwise the stored receipt, base64-encoded, is sent with its
 * signature and order id through getMusic for verification.
 */
final class TitleDownloadClickListener extends DebouncedClickListener
{
    final MusicModel music;
    final TitleMusicAdapter adapter;

    /**
     * Built on each row bind in TitleMusicAdapter.getView, so music is always the track currently
     * shown in that row.
     */
    TitleDownloadClickListener(TitleMusicAdapter musicListAdapter, MusicModel musicModel)
    {
        adapter = musicListAdapter;
        music = musicModel;
    }

    @Override
    public void onDebouncedClick(View v)
    {
        String lang = PreferenceStore.getString(adapter.fragment.getActivity(),
                                                "pref_lang",
                                                "en");

        // A missing device or user id falls back to an empty string, which is passed to the API
        // unchanged.
        String uuid = PreferenceStore.getString(adapter.fragment.getActivity(), "pref_uuid", "");
        String userId = PreferenceStore.getString(adapter.fragment.getActivity(), "pref_user_id", "");

        // The download icon appears only when PurchaseHistory has this purchase.
        DownloadInfo purchase = PurchaseHistory.find(music.getProductId(), music.getId());

        if (purchase.isVerified)
        {
            // The long id is narrowed to int for the API call.
            adapter.fragment.apiClient.reGetMusic(lang, userId, (int) music.getId(), uuid, new TitleDownloadCallback(this));
        }
        else
        {
            String encodedReceipt = AppUtils.encodeBase64(purchase.purchaseData);
            // Only the receipt is sent base64-encoded; the order id is taken from the raw purchase
            // data.
            String orderId = AppUtils.getOrderId(purchase.purchaseData);

            adapter.fragment.apiClient.getMusic(lang,
                                                userId,
                                                (int) music.getId(),
                                                encodedReceipt,
                                                purchase.signature,
                                                orderId,
                                                new VerifyPurchaseCallback(this, purchase));
        }
    }
}
