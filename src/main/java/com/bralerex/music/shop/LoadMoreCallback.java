/*
 * Applies the result of a load-more request for later tag pages to the shared fragment state,
 * which it reaches through the scroll listener and the first-page callback. A success appends the
 * new tags and advances the page. Either outcome hides the footer spinner and clears the loading
 * flag, so the next scroll to the bottom may request again.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.network.PagedCallback;
import com.bralerex.music.network.model.TagModel;

import java.util.List;

final class LoadMoreCallback implements PagedCallback {
    final LoadMoreScrollListener owner;

    LoadMoreCallback(LoadMoreScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int errorId) {
        this.owner.owner.fragment.footerProgress.setVisibility(View.GONE);
        this.owner.owner.fragment.loading = false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(Object data, boolean hasMore) {
        List<TagModel> modelList = (List<TagModel>) data;
        if (this.owner.owner.fragment.getActivity() != null) {
            if (modelList.size() > 0) {
                this.owner.owner.fragment.tagAdapter.addAll(modelList);
            }
            this.owner.owner.fragment.page++;
            this.owner.owner.fragment.hasMore = hasMore;
            this.owner.owner.fragment.footerProgress.setVisibility(View.GONE);
            this.owner.owner.fragment.loading = false;
        }
    }
}
