/*
 * Handles each further page loaded while scrolling. It appends the items to the existing adapter,
 * advances the page and stores hasMore, then hides the footer spinner and clears loadingMore so
 * HistoryScrollListener can request again.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.network.PagedCallback;

import java.util.List;

final class HistoryLoadMoreCallback implements PagedCallback {
    final HistoryScrollListener scrollListener;

    HistoryLoadMoreCallback(HistoryScrollListener scrollLoadListener) {
        this.scrollListener = scrollLoadListener;
    }

    @Override
    public final void onError(int statusCode) {
        // On error, page and hasMore stay unchanged, so reaching the end of the list again retries
        // the same page.
        this.scrollListener.owner.owner.footerProgress.setVisibility(View.GONE);
        this.scrollListener.owner.owner.loadingMore = false;
    }

    @Override
    public final void onSuccess(Object obj, boolean hasMore) {
        List musicList = (List) obj;
        if (this.scrollListener.owner.owner.getActivity() != null) {
            if (musicList.size() > 0) {
                this.scrollListener.owner.owner.adapter.addAll(musicList);
            }
            // Unlike the first page, this page counter advances even when the result is empty.
            this.scrollListener.owner.owner.page++;
            this.scrollListener.owner.owner.hasMore = hasMore;
            this.scrollListener.owner.owner.footerProgress.setVisibility(View.GONE);
            this.scrollListener.owner.owner.loadingMore = false;
        }
    }
}
