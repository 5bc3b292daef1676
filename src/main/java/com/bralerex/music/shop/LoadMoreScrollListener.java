/*
 * Scroll listener installed after the first tag page loads. It starts at most one load-more
 * request at a time by setting the fragment's loading flag, which LoadMoreCallback clears.
 */
package com.bralerex.music.shop;

import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final TagListCallback owner;

    LoadMoreScrollListener(TagListCallback owner) {
        this.owner = owner;
    }

    // Requests the next page once the last row is visible and the network is up.
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is visible when first plus visible count reaches the total, e.g. first 7,
        // visible 5, total 12; hasMore stops requests past the end and loading stops duplicates
        // while one is in flight.
        if (totalItemCount == firstVisibleItem + visibleItemCount && totalItemCount > 0 && this.owner.fragment.hasMore && !this.owner.fragment.loading) {
            NetworkInfo networkInfo = this.owner.fragment.connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                this.owner.fragment.loading = true;
                this.owner.fragment.footerProgress.setVisibility(View.VISIBLE);
                this.owner.fragment.apiClient.getShopTagList(this.owner.fragment.language, this.owner.fragment.page, new LoadMoreCallback(this));
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
