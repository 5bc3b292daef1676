/*
 * Handles the response for the first tag page. An error hides the loading spinner and shows the
 * error text in the empty view. A success while the fragment is attached builds fragment.tags and
 * its adapter, then installs the click and load-more scroll listeners.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.network.PagedCallback;
import com.bralerex.music.network.model.TagModel;

import java.util.ArrayList;
import java.util.List;

final class TagListCallback implements PagedCallback {
    final ShopListFragment fragment;

    TagListCallback(ShopListFragment fragment) {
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
    public final void onSuccess(Object data, boolean hasMore) {
        List<TagModel> modelList = (List<TagModel>) data;
        if (this.fragment.getActivity() != null) {
            this.fragment.loadingBar.setVisibility(View.GONE);
            // Moves page from 1 to 2 so the first load-more asks for the second page; hasMore
            // comes from the server.
            this.fragment.page++;
            this.fragment.hasMore = hasMore;
            this.fragment.tags = new ArrayList();
            this.fragment.tags.addAll(modelList);
            this.fragment.tagAdapter = new TagAdapter(this.fragment, this.fragment.getActivity(), this.fragment.tags);
            this.fragment.tagAdapter.notifyDataSetChanged();
            this.fragment.listView.setAdapter(this.fragment.tagAdapter);
            this.fragment.listView.setVisibility(View.VISIBLE);
            this.fragment.listView.setOnItemClickListener(new TagItemClickListener(this));
            // The scroll listener is installed only after tags and tagAdapter exist, because
            // LoadMoreCallback appends to tagAdapter.
            this.fragment.listView.setOnScrollListener(new LoadMoreScrollListener(this));
        }
    }
}
