/*
 * Debounced download button on a purchase history row. It fetches the row's music again through
 * reGetMusic, using the language, user id and uuid cached on the history fragment, and passes the
 * result to HistoryDownloadCallback.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.network.model.MusicModel;

final class HistoryDownloadClickListener extends DebouncedClickListener {
    final ShopHistoryAdapter adapter;
    final MusicModel music;
    final HistoryViewHolder holder;

    HistoryDownloadClickListener(ShopHistoryAdapter shopHistoryAdapter, MusicModel musicModel, HistoryViewHolder itemViewHolder) {
        this.adapter = shopHistoryAdapter;
        this.music = musicModel;
        this.holder = itemViewHolder;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // The model's long id is narrowed to int for the API call.
        this.adapter.fragment.apiClient.reGetMusic(this.adapter.fragment.lang, this.adapter.fragment.userId, (int) this.music.getId(), this.adapter.fragment.uuid, new HistoryDownloadCallback(this));
    }
}
