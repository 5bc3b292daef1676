package com.bralerex.music.special;

import android.view.View;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.network.PagedCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.service.downloadmanager.DownloadType;
import com.bralerex.music.util.DownloadChecker;

import java.util.List;

/**
 * A callback object to handle the result of loading more special items.
 */
final class LoadMoreCallback implements PagedCallback {
    /**
     * The fragment is reached through scrollListener.parent.fragment.
     */
    final SpecialScrollListener scrollListener;

    /**
     * Constructs a LoadMoreCallback object.
     * @param scrollListener the SpecialScrollListener object this object belongs to
     */
    LoadMoreCallback(SpecialScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public final void onError(int identifier) {
        // On error, page and hasMore are left as they were, so scrolling to the bottom requests
        // the same page again.
        scrollListener.parent.fragment.footerProgress.setVisibility(View.GONE);
        // Allow additional loading by resetting the loadingMore flag
        scrollListener.parent.fragment.loadingMore = false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSuccess(Object data, boolean hasMore) {
        List<MusicModel> list = (List<MusicModel>) data;

        // When detached, this returns before loadingMore is reset.
        if (scrollListener.parent.fragment.getActivity() == null) {
            return;
        }

        // Populate the list view
        if (list.size() > 0) {
            // Auto download
            com.squareup.otto.Bus bus = BusProvider.getBus();
            for (MusicModel music : list) {
                if (!DownloadChecker.hasDownloadableContent(music, DownloadCategory.SPECIAL)) {
                    if (music.getCategory() == 0) {
                        bus.post(new DownloadPair(music, DownloadType.SPECIAL_AUTO_DOWNLOAD_SINGLE));
                    } else {
                        bus.post(new DownloadPair(music, DownloadType.SPECIAL_AUTO_DOWNLOAD_MEDLEY));
                    }
                }
            }

            // The adapter was built over this same list, so appending and notifying redraws the
            // new rows.
            scrollListener.parent.fragment.musicList.addAll(list);
            scrollListener.parent.fragment.adapter.notifyDataSetChanged();
        }
        // page advances and the in-flight flag clears even when the page was empty. hasMore then
        // follows the server's flag.
        ++scrollListener.parent.fragment.page;
        scrollListener.parent.fragment.hasMore = hasMore;
        scrollListener.parent.fragment.footerProgress.setVisibility(View.GONE);
        // Allow additional loading by resetting the loadingMore flag
        scrollListener.parent.fragment.loadingMore = false;
    }
}
