/*
 * Completes a re-download requested from a purchase history row. On success it swaps the row's
 * icons for a progress spinner, marks the music id as downloading in the fragment's map and posts
 * a manual download. On error the fragment shows the code as a message.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

final class HistoryDownloadCallback implements ApiCallback {
    final HistoryDownloadClickListener clickListener;

    HistoryDownloadCallback(HistoryDownloadClickListener downloadClickListener) {
        this.clickListener = downloadClickListener;
    }

    @Override
    public final void onError(int statusCode) {
        this.clickListener.adapter.fragment.showMessage(statusCode);
    }

    @Override
    public final void onSuccess(Object obj) {
        MusicModel music = (MusicModel) obj;
        this.clickListener.holder.downloadIcon.setVisibility(View.INVISIBLE);
        this.clickListener.holder.purchasedIcon.setVisibility(View.INVISIBLE);
        this.clickListener.holder.progressBar.setVisibility(View.VISIBLE);
        // The key is the id of the tapped row's model, not of the returned model, so the marker
        // belongs to the row that was clicked.
        this.clickListener.adapter.fragment.downloadingMap.put(this.clickListener.music.getId(), true);
        BusProvider.getBus().post(new DownloadPair(music, DownloadType.MUSIC_MANUAL_DOWNLOAD));
    }
}
