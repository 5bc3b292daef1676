package com.bralerex.music.special;

import android.net.NetworkInfo;
import android.text.format.Time;
import android.view.View;
import android.widget.AbsListView;

/**
 * A listener class to handle onScroll event.
 */
final class SpecialScrollListener implements AbsListView.OnScrollListener {
    final SpecialListCallback parent;

    /**
     * Constructs a SpecialScrollListener object.
     * @param parent the SpecialListCallback object that this object belongs to
     */
    SpecialScrollListener(SpecialListCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int
            visibleItemCount, int totalItemCount) {
        // A load needs all four: the last row is visible, the list is not empty, hasMore is true
        // (the server reported more) and loadingMore is false (no request in flight). For example,
        // total 20, first 12 and visible 8 give 12 + 8 = 20, which means the bottom is reached.
        boolean shouldLoad = true;

        // Can't afford to load if last item is not displayed or total item
        // count is 0
        if ((totalItemCount != firstVisibleItem + visibleItemCount) || (totalItemCount <= 0)) {
            shouldLoad = false;
        }
        // Do not load more if it's told there are no more contents
        if (!parent.fragment.hasMore) {
            shouldLoad = false;
        }
        // Do not load more if it is already loading
        if (parent.fragment.loadingMore) {
            shouldLoad = false;
        }

        if (shouldLoad) {
            // Only load when a network connection is established
            NetworkInfo networkInfo = parent.fragment.connectivityManager.getActiveNetworkInfo();
            // When offline, nothing is requested and the flags stay unchanged, so the next scroll
            // tries again.
            if (null != networkInfo && networkInfo.isConnected()) {
                // Kickstart another load and do not load more until this one is finished
                parent.fragment.loadingMore = true;
                parent.fragment.footerProgress.setVisibility(View.VISIBLE);
                // Uses the current page, which each successful callback increments.
                parent.fragment.apiClient.getSpecialMusic(parent.fragment.language, parent.fragment.page, parent.fragment.filterMode,
                        Time.getCurrentTimezone(), new LoadMoreCallback(this));
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollMode) {}
}
