/*
 * Handles the single title-list response. An error shows its text in the empty view. A success
 * while attached copies the titles into fragment.titles and shows them with a TitleAdapter and a
 * click listener.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.TitleModel;

import java.util.ArrayList;
import java.util.List;

final class TitleListCallback implements ApiCallback {
    final ShopListFragment fragment;

    TitleListCallback(ShopListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(int errorId) {
        this.fragment.loadingBar.setVisibility(View.GONE);
        this.fragment.emptyView.setVisibility(View.VISIBLE);
        this.fragment.emptyView.setText(errorId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(Object data) {
        List<TitleModel> modelList = (List<TitleModel>) data;
        if (this.fragment.getActivity() != null) {
            this.fragment.titles = new ArrayList(modelList.size());
            this.fragment.titles.addAll(modelList);
            this.fragment.loadingBar.setVisibility(View.GONE);
            this.fragment.listView.setAdapter(new TitleAdapter(this.fragment, this.fragment.getActivity(), this.fragment.titles));
            this.fragment.listView.setVisibility(View.VISIBLE);
            // Titles are loaded as one page, so no scroll listener is installed, page and hasMore
            // are left untouched, and the footer spinner stays hidden.
            this.fragment.listView.setOnItemClickListener(new TitleItemClickListener(this));
        }
    }
}
