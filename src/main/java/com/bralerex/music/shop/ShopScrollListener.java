/*
 * Requests the next page of shop music when a list is scrolled to its end. Each instance serves
 * one tab through its MusicListLoadCallback owner: 3 is sorted by distribution, 4 by name. Before
 * marking the tab as loading and calling the API with that tab's current page, it checks the tab's
 * hasMore and loadingMore flags and network connectivity. ShopMusicCallback later updates the same
 * flags.
 */
package com.bralerex.music.shop;

import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll listener to call for more data
 */
final class ShopScrollListener implements AbsListView.OnScrollListener {
    final MusicListLoadCallback owner;

    ShopScrollListener(MusicListLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Goes on only when the last item is visible and the list is not empty. For example, 20
        // items with first visible 15 and 5 visible gives 15 + 5 = 20, so a load is tried.
        if (totalItemCount != firstVisibleItem + visibleItemCount | totalItemCount <= 0) {
            return;
        }

        switch (owner.tabType) {
            case 3:
                // loadingMore blocks repeated requests, since onScroll keeps firing while the end
                // of the list stays visible.
                if (!owner.fragment.releaseHasMore | owner.fragment.releaseLoadingMore) {
                    return;
                }
                break;
            case 4:
                if (!owner.fragment.nameHasMore | owner.fragment.nameLoadingMore) {
                    return;
                }
                break;
        }

        NetworkInfo info = owner.fragment.connectivityManager.getActiveNetworkInfo();
        // With no active connected network nothing is requested, and a later scroll tries again.
        if (info == null || !info.isConnected()) {
            return;
        }

        int page = 0;
        String sort = null;
        switch (owner.tabType) {
            case 3:
                owner.fragment.releaseLoadingMore = true;
                // The footer spinner is shown only if this tab is the current one, but the loading
                // flags are set either way.
                if (owner.fragment.currentTab == 3) {
                    owner.fragment.releaseFooterProgress.setVisibility(View.VISIBLE);
                }
                page = owner.fragment.releasePage;
                sort = "distribution";
                owner.fragment.releaseLoading = true;
                break;
            case 4:
                owner.fragment.nameLoadingMore = true;
                if (owner.fragment.currentTab == 4) {
                    owner.fragment.nameFooterProgress.setVisibility(View.VISIBLE);
                }
                page = owner.fragment.namePage;
                sort = "name";
                owner.fragment.nameLoading = true;
                break;
        }
        owner.fragment.apiClient.getShopMusicList(
                owner.fragment.language,
                page,
                owner.fragment.filterMode,
                -1,
                sort,
                new ShopMusicCallback(this)
        );
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
