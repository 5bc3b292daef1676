/*
 * Scroll listener for the purchase history list that requests the next page once the last row
 * comes into view. It checks the fragment's hasMore and loadingMore flags and an active network
 * connection first. It then sets loadingMore, which HistoryLoadMoreCallback clears.
 */
package com.bralerex.music.shop;

import android.net.NetworkInfo;
import android.view.View;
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
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once the end of the list is reached
        if (totalItemCount == firstVisibleItem + visibleItemCount && totalItemCount > 0 && this.owner.owner.hasMore && !this.owner.owner.loadingMore) {
            // Example: with 20 items, the first visible at 14 and 6 visible, 14 + 6 = 20, so the
            // end has been reached.
            NetworkInfo networkInfo = this.owner.owner.connectivityManager.getActiveNetworkInfo();
            // With no connection nothing is requested and loadingMore stays false, so the next
            // scroll event tries again.
            if (networkInfo != null && networkInfo.isConnected()) {
                this.owner.owner.loadingMore = true;
                this.owner.owner.footerProgress.setVisibility(View.VISIBLE);
                this.owner.owner.apiClient.getPurchaseHistory(this.owner.owner.lang, this.owner.owner.page, this.owner.owner.userId, new HistoryLoadMoreCallback(this));
            }
        }
    }
}
