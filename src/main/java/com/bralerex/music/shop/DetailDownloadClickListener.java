/*
 * Debounced download-button handler on the music detail screen. It reads the language, uuid and
 * user id from preferences and looks up the local purchase record for the selected product and
 * music id. A verified purchase is simply fetched again; otherwise the receipt is sent for
 * verification. Results go to DetailDownloadCallback for the fetch, or to PurchaseVerifyCallback,
 * which also receives the record, for verification.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.model.DownloadInfo;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.PreferenceStore;

/**
 * ダウンロードボタンクリックリスナ
 */
final class DetailDownloadClickListener extends DebouncedClickListener {
    final MusicDetailCallback parent;

    DetailDownloadClickListener(MusicDetailCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onDebouncedClick(View v) {
        // 言語取得
        String lang = PreferenceStore.getString(parent.fragment.getActivity(), "pref_lang", "en");
        // The uuid and user id default to empty strings; only the language has a non-empty
        // default, "en".
        String uuid = PreferenceStore.getString(parent.fragment.getActivity(), "pref_uuid", "");
        String userId = PreferenceStore.getString(parent.fragment.getActivity(), "pref_user_id", "");

        // A purchase record must exist for this product and id, because its fields are read
        // without a null check.
        DownloadInfo purchaseRecord = PurchaseHistory.find(parent.fragment.selectedMusic.getProductId(),
                parent.fragment.music.getId());

        // 検証済みならそのままダウンロードを要求し、未検証なら購入を検証する
        if (purchaseRecord.isVerified) {
            // The long id is narrowed to int, so ids outside int range would be truncated.
            parent.fragment.apiClient.reGetMusic(lang, userId, (int) parent.fragment.music.getId(), uuid,
                    new DetailDownloadCallback(this));
        } else {
            // The receipt is sent Base64-encoded, along with its signature and an order id taken
            // from the same purchase data.
            String base64receipt = AppUtils.encodeBase64(purchaseRecord.purchaseData);
            String orderId = AppUtils.getOrderId(purchaseRecord.purchaseData);
            // getMusic is used here instead of reGetMusic because it carries the receipt, the
            // signature and the order id.
            parent.fragment.apiClient.getMusic(lang, userId, (int) parent.fragment.music.getId(),
                    base64receipt, purchaseRecord.signature, orderId,
                    new PurchaseVerifyCallback(this, purchaseRecord));
        }
    }
}
