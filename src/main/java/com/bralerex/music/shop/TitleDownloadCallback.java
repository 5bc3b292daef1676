/*
 * Handles the server reply to a re-fetch of an already verified purchase started by
 * TitleDownloadClickListener. Errors are shown through the title fragment's showMessage. A success
 * posts a MusicModelBox and then a DownloadPair of type MUSIC_MANUAL_DOWNLOAD on the shared bus.
 */
package com.bralerex.music.shop;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.event.MusicModelBox;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

/**
 * Result of fetching an already verified purchase again.
 */
final class TitleDownloadCallback implements ApiCallback
{
    final TitleDownloadClickListener clickListener;

    TitleDownloadCallback(TitleDownloadClickListener downloadClickListener)
    {
        clickListener = downloadClickListener;
    }

    @Override
    public void onError(int errorCode)
    {
        // purchasedIds is left unchanged, so the row keeps its download icon and can be tapped
        // again.
        clickListener.adapter.fragment.showMessage(errorCode);
    }

    @Override
    public void onSuccess(Object data)
    {
        // The cast expects a MusicModel on success; any other type throws ClassCastException.
        MusicModel registered = (MusicModel) data;

        // send music model for updating purchaseIds in fragments
        BusProvider.getBus().post(new MusicModelBox(registered));

        // Download music
        BusProvider.getBus().post(new DownloadPair(registered, DownloadType.MUSIC_MANUAL_DOWNLOAD));
    }
}
