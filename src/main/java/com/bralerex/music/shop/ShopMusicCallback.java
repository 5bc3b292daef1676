/*
 * Handles one page of shop music for tab type 3 (distribution order) or 4 (name order), reached
 * through the scroll listener that asked for it. On success it appends the page to that tab's
 * adapter, advances the page counter, saves hasMore and clears the loading flags and footer
 * spinner. On error it only clears the flags and spinner, so the page number stays and the next
 * scroll asks for the same page. After a success it posts the page's product ids on the bus,
 * tagged songs or medley according to filterMode.
 */
package com.bralerex.music.shop;

import android.support.annotation.StringRes;
import android.view.View;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.ListType;
import com.bralerex.music.event.StringListHolder;
import com.bralerex.music.network.PagedCallback;
import com.bralerex.music.network.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for data load
 */
final class ShopMusicCallback implements PagedCallback {
    final ShopScrollListener listener;

    ShopMusicCallback(ShopScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onError(@StringRes int resId) {
        // Any tab type other than 3 or 4 changes nothing.
        switch (listener.owner.tabType) {
            case 3:
                listener.owner.fragment.releaseFooterProgress.setVisibility(View.GONE);
                listener.owner.fragment.releaseLoadingMore = false;
                listener.owner.fragment.releaseLoading = false;
                break;
            case 4:
                listener.owner.fragment.nameFooterProgress.setVisibility(View.GONE);
                listener.owner.fragment.nameLoadingMore = false;
                listener.owner.fragment.nameLoading = false;
                break;
        }
    }

    @Override
    public final void onSuccess(Object object, boolean hasMore) {
        List<MusicModel> list = (List<MusicModel>) object;
        // If the fragment is no longer attached, the page is dropped before any state or adapter
        // changes.
        if (listener.owner.fragment.getActivity() == null) return;

        //商品IDを保持しておく
        ArrayList<String> productIds = new ArrayList<>();
        // Product ids are collected in list order for the purchase and price lookup event posted
        // at the end.
        for (MusicModel item : list) {
            productIds.add(item.getProductId());
        }

        switch (listener.owner.tabType) {
            case 3:
                listener.owner.fragment.releaseHasMore = hasMore;
                listener.owner.fragment.releaseAdapter.addAll(list);
                // The page advances only on success. For example, releasePage 2 is requested,
                // arrives, and becomes 3.
                listener.owner.fragment.releasePage++;
                listener.owner.fragment.releaseFooterProgress.setVisibility(View.GONE);
                listener.owner.fragment.releaseLoadingMore = false;
                listener.owner.fragment.releaseLoading = false;
                break;
            case 4:
                listener.owner.fragment.nameHasMore = hasMore;
                listener.owner.fragment.nameAdapter.addAll(list);
                listener.owner.fragment.namePage++;
                listener.owner.fragment.nameFooterProgress.setVisibility(View.GONE);
                listener.owner.fragment.nameLoadingMore = false;
                listener.owner.fragment.nameLoading = false;
                break;
        }

        //商品に対する購入有無と金額を取得Eventを送信する
        if (listener.owner.fragment.filterMode == 0) {
            BusProvider.getBus().post(new StringListHolder(productIds, ListType.SHOP_SONGS));
        } else {
            BusProvider.getBus().post(new StringListHolder(productIds, ListType.SHOP_MEDLEY));
        }
    }
}
