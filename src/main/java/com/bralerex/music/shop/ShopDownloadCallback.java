/*
 * Relays the result of a verified music re-fetch started by ShopDownloadClickListener. An error is
 * shown as a message by the shop list fragment, reached through the listener's adapter. On success
 * the model is posted on the bus twice: first as a MusicModelBox, then as a DownloadPair marked as
 * a manual music download.
 */
package com.bralerex.music.shop;

import android.support.annotation.StringRes;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.event.MusicModelBox;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

/**
 * Called on success or error with download click
 */
final class ShopDownloadCallback implements ApiCallback {
    final ShopDownloadClickListener item;

    ShopDownloadCallback(ShopDownloadClickListener listener) {
        item = listener;
    }

    @Override
    public final void onError(@StringRes int resId) {
        item.adapter.fragment.showMessage(resId);
    }

    @Override
    public final void onSuccess(Object object) {
        MusicModel musicModel = (MusicModel) object;
        BusProvider.getBus().post(new MusicModelBox(musicModel));
        BusProvider.getBus().post(new DownloadPair(musicModel, DownloadType.MUSIC_MANUAL_DOWNLOAD));
    }
}
