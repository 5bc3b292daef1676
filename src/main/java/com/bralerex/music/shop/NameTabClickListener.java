package com.bralerex.music.shop;

import android.view.View;
import android.widget.ImageView;

import com.bralerex.music.customViews.DebouncedClickListener;

final class NameTabClickListener extends DebouncedClickListener {
    final ShopMusicListFragment fragment;
    final ImageView imgTabRelease;
    final ImageView nameTab;

    /**
     * The fragment passes the release tab image first, so nameTab holds the release tab image and
     * imgTabRelease holds the name tab image. The selection calls below rely on this.
     */
    NameTabClickListener(ShopMusicListFragment fragment, ImageView imgTabName, ImageView imgTabRelease) {
        this.fragment = fragment;
        this.nameTab = imgTabName;
        this.imgTabRelease = imgTabRelease;
    }

    @Override
    public void onDebouncedClick(View v) {
        // First hide the release tab's indicators, then restore the name tab's loading or error
        // state.
        fragment.releaseEmpty.setVisibility(View.GONE);
        fragment.releaseProgress.setVisibility(View.GONE);
        fragment.releaseFooterProgress.setVisibility(View.GONE);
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
            nameTab.setSelected(false);
            imgTabRelease.setSelected(true);

            fragment.releaseList.setVisibility(View.GONE);
            fragment.nameList.setVisibility(View.VISIBLE);
        }
    }
}
