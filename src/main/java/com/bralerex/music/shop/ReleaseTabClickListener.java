/*
 * Switches the fragment's visible music list to release order when the release tab image is
 * tapped, through the base class's debounced click. It hides all name-order indicators, then shows
 * the release tab's state from the shared flags: the footer spinner while loading more, the full
 * spinner while the first page is loading, or the error text after a failed load. Tab selection
 * and list visibility change only when name order was current.
 */
package com.bralerex.music.shop;

import android.view.View;
import android.widget.ImageView;

import com.bralerex.music.customViews.DebouncedClickListener;

final class ReleaseTabClickListener extends DebouncedClickListener {
    final ShopMusicListFragment fragment;
    final ImageView imgTabName;
    final ImageView imgTabRelease;

    /**
     * The fragment passes the release tab image first, then the name tab image.
     */
    ReleaseTabClickListener(ShopMusicListFragment fragment, ImageView imgTabRelease, ImageView imgTabName) {
        this.fragment = fragment;
        this.imgTabRelease = imgTabRelease;
        this.imgTabName = imgTabName;
    }

    @Override
    public void onDebouncedClick(View v) {
        fragment.nameEmpty.setVisibility(View.GONE);
        fragment.nameProgress.setVisibility(View.GONE);
        fragment.nameFooterProgress.setVisibility(View.GONE);
        // The footer and full spinners are exclusive, chosen by releaseLoadingMore. The failure
        // text shows only when nothing is loading.
        if (fragment.releaseLoading) {
            if (fragment.releaseLoadingMore) {
                fragment.releaseFooterProgress.setVisibility(View.VISIBLE);
            } else {
                fragment.releaseProgress.setVisibility(View.VISIBLE);
            }
        } else if (fragment.releaseLoadFailed) {
            fragment.releaseEmpty.setVisibility(View.VISIBLE);
        }

        // switch from the name order tab (4) to the release order tab (3)
        if (fragment.currentTab == 4) {
            fragment.currentTab = 3;
            imgTabRelease.setSelected(true);
            imgTabName.setSelected(false);
            fragment.releaseList.setVisibility(View.VISIBLE);
            fragment.nameList.setVisibility(View.GONE);
        }
    }
}
