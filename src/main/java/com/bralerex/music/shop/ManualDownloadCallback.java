/*
 * Handles the reply to a manual download started from a tag row. An error shows its message
 * through the adapter's fragment. A success posts the song on the event bus twice: first as a
 * MusicModelBox, then as a manual download request.
 */
package com.bralerex.music.shop;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.event.MusicModelBox;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

final class ManualDownloadCallback implements ApiCallback {

    final TagDownloadClickListener owner;

    ManualDownloadCallback(TagDownloadClickListener parent) {
        owner = parent;
    }

    @Override
    public final void onError(int resId) {
        owner.adapter.fragment.showMessage(resId);
    }

    @Override
    public final void onSuccess(Object object) {
        MusicModel musicModel = (MusicModel) object;
        // ShopTagDetailFragment takes this MusicModelBox as a purchase success and adds the id to
        // purchasedIds, so the row shows a progress bar instead of the download icon.
        BusProvider.getBus().post(new MusicModelBox(musicModel));
        BusProvider.getBus().post(new DownloadPair(musicModel, DownloadType.MUSIC_MANUAL_DOWNLOAD));
    }
}
