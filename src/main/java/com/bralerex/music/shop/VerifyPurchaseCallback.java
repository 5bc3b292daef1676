/*
 * Handles the server's verification reply for a purchase started from TitleDownloadClickListener.
 * A verified result is recorded in PurchaseHistory and announced on the bus, which starts a manual
 * download; an unverified result or a request error is shown as a message through the listener's
 * fragment.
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

final class VerifyPurchaseCallback implements ApiCallback
{
    final TitleDownloadClickListener clickListener;
    final DownloadInfo purchase;

    VerifyPurchaseCallback(TitleDownloadClickListener downloadClickListener, DownloadInfo download)
    {
        clickListener = downloadClickListener;
        purchase = download;
    }

    @Override
    public void onError(int errorCode)
    {
        clickListener.adapter.fragment.showMessage(errorCode);
    }

    @Override
    public void onSuccess(Object data)
    {
        MusicModel registered = (MusicModel) data;

        if (registered.isVerifyPurchase())
        {
            PurchaseHistory.markVerified(registered.getProductId(), registered.getId());

            // send music model for updating purchaseIds in fragments
            BusProvider.getBus().post(new MusicModelBox(registered));

            // Download music
            BusProvider.getBus().post(new DownloadPair(registered, DownloadType.MUSIC_MANUAL_DOWNLOAD));

            // The third event carries the purchase data stored when the request was made, posted
            // only after verification succeeds.
            BusProvider.getBus().post(new StringHolder(purchase.purchaseData));
        }
        else
        {
            // A reply that arrives but is not verified shows the purchase data error rather than a
            // server code.
            clickListener.adapter.fragment.showMessage(R.string.e_200_purchase_data_error);
        }
    }
}
