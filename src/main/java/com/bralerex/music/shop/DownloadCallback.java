/*
 * Receives the result of a music fetch started from MusicDownloadClickListener. On success it
 * posts the returned model on the bus twice: first wrapped in a MusicModelBox, then paired with
 * the manual-download type. On failure it hands the error code to the fragment that owns the click
 * listener.
 */
package com.bralerex.music.shop;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.event.MusicModelBox;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

final class DownloadCallback implements ApiCallback {
    final MusicDownloadClickListener owner;

    DownloadCallback(MusicDownloadClickListener clickListener) {
        owner = clickListener;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a MusicModel, or this cast throws a ClassCastException.
        MusicModel musicModel = (MusicModel) result;
        // ShopTopFragment subscribes to MusicModelBox and switches the matching row to its
        // progress spinner.
        BusProvider.getBus().post(new MusicModelBox(musicModel));
        BusProvider.getBus().post(new DownloadPair(musicModel, DownloadType.MUSIC_MANUAL_DOWNLOAD));
    }

    @Override
    public void onError(int errorCode) {
        owner.shopTop.showMessage(errorCode);
    }
}
