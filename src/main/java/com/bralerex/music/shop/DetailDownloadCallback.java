/*
 * Receives the server's MusicModel for a download started from the detail screen and starts the
 * download by posting two bus events. On failure, the detail fragment, reached through the click
 * listener's parent, shows the error.
 */
package com.bralerex.music.shop;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.event.MusicModelBox;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

final class DetailDownloadCallback implements ApiCallback {
    final DetailDownloadClickListener parent;

    DetailDownloadCallback(DetailDownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onError(int errorId) {
        // Failures are shown through the fragment's error display.
        parent.parent.fragment.showMessage(errorId);
    }

    @Override
    public final void onSuccess(Object response) {
        // ApiCallback is used raw here and hands back an Object, so this cast depends on the
        // request having been made for a MusicModel.
        MusicModel music = (MusicModel) response;
        // ダウンロード開始
        BusProvider.getBus().post(new MusicModelBox(music));
        // The server response, not the locally selected model, is what gets downloaded.
        BusProvider.getBus().post(new DownloadPair(music, DownloadType.MUSIC_MANUAL_DOWNLOAD));
    }
}
