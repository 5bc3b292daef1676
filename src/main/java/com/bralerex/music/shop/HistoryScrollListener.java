package com.bralerex.music.shop;

import android.net.NetworkInfo;
import android.widget.AbsListView;

final class HistoryScrollListener implements AbsListView.OnScrollListener {
    final HistoryLoadCallback owner;

    HistoryScrollListener(HistoryLoadCallback listLoadCallback) {
        this.owner = listLoadCallback;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Load the next page once the end of the list is reached
        if (i3 == i + i2 && i3 > 0 && this.owner.owner.isLoading && !this.owner.owner.hasMore) {
            NetworkInfo networkInfo = this.owner.owner.connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                this.owner.owner.hasMore = true;
                this.owner.owner.footerProgress.setVisibility(0);
                this.owner.owner.apiClient.getPurchaseHistory(this.owner.owner.lang, this.owner.owner.page, this.owner.owner.userId, new HistoryLoadMoreCallback(this));
            }
        }
    }
}
