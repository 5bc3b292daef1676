/*
 * Receives the first page of purchase history for ShopHistoryFragment. On success it hides the
 * spinner, builds a new list and adapter, shows the list and installs HistoryScrollListener. That
 * listener loads later pages through HistoryLoadMoreCallback, using the page and hasMore values
 * set here. On error, the error text is shown in the empty view.
 */
package com.bralerex.music.shop;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.bralerex.music.network.PagedCallback;

/**
 * Handles the first page for ShopHistoryFragment by replacing its list and adapter rather than
 * appending.
 */
final class HistoryLoadCallback implements PagedCallback {
    final ShopHistoryFragment owner;

    HistoryLoadCallback(ShopHistoryFragment purchaseHistory) {
        owner = purchaseHistory;
    }

    @Override
    public void onSuccess(Object result, boolean hasMore) {
        // PagedCallback is used raw and hands back an Object, so this cast depends on the request
        // returning a List.
        List musicModelList = (List) result;

        // A detached fragment ignores the result.
        if (owner.getActivity() == null) {
            return;
        }

        owner.progressBar.setVisibility(View.GONE);

        // page advances only when items arrive, and hasMore is kept from the result. An
        // empty result shows emptyView instead.
        if (musicModelList.size() > 0) {
            owner.page++;
            owner.hasMore = hasMore;

            // The items are copied into a new ArrayList, so the adapter works on a list separate
            // from the result.
            owner.musicList = new ArrayList<>();
            owner.musicList.addAll(musicModelList);

            owner.adapter = new ShopHistoryAdapter(owner, owner.getActivity(), owner.musicList);
            owner.listView.setAdapter(owner.adapter);

            owner.listView.setVisibility(View.VISIBLE);
            // The scroll listener is attached only after a non-empty first page, so an empty
            // history never starts paging.
            owner.listView.setOnScrollListener(new HistoryScrollListener(this));

        } else {
            owner.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(int errorCode) {
        owner.progressBar.setVisibility(View.GONE);
        owner.emptyView.setVisibility(View.VISIBLE);
        // errorCode goes to setText(int), so it must be a string resource id.
        owner.emptyView.setText(errorCode);
    }
}
