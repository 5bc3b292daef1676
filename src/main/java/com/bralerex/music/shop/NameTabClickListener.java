/*
 * Switches the fragment's visible music list to name order when the name tab image is tapped,
 * using the base class's debounced click. It first hides every release-order indicator. It then
 * restores the name tab's own indicator from flags kept by MusicListLoadCallback and the fragment:
 * the footer spinner while more is loading, the full spinner while the first page is loading, or
 * the error text after a failed load.
 */
package com.bralerex.music.shop;

import android.view.View;
import android.widget.ImageView;

import com.bralerex.music.customViews.DebouncedClickListener;

final class NameTabClickListener extends DebouncedClickListener {
    final ShopMusicListFragment fragment;
    final ImageView imgTabName;
    final ImageView imgTabRelease;

    /**
     * The fragment passes the release tab image first, then the name tab image.
     */
    NameTabClickListener(ShopMusicListFragment fragment, ImageView imgTabRelease, ImageView imgTabName) {
        this.fragment = fragment;
        this.imgTabRelease = imgTabRelease;
        this.imgTabName = imgTabName;
    }

    @Override
    public void onDebouncedClick(View v) {
        fragment.releaseEmpty.setVisibility(View.GONE);
        fragment.releaseProgress.setVisibility(View.GONE);
        fragment.releaseFooterProgress.setVisibility(View.GONE);
        // When more is loading, the footer spinner is shown instead of the full one. Error text
        // appears only when no load is running.
        if (fragment.nameLoading) {
            if (fragment.nameLoadingMore) {
                fragment.nameFooterProgress.setVisibility(View.VISIBLE);
            } else {
                fragment.nameProgress.setVisibility(View.VISIBLE);
            }
        } else if (fragment.nameLoadFailed) {
            fragment.nameEmpty.setVisibility(View.VISIBLE);
        }
        // switch from the release order tab (3) to the name order tab (4)
        if (fragment.currentTab == 3) {
            fragment.currentTab = 4;
            imgTabRelease.setSelected(false);
            imgTabName.setSelected(true);

            fragment.releaseList.setVisibility(View.GONE);
            fragment.nameList.setVisibility(View.VISIBLE);
        }
    }
}
