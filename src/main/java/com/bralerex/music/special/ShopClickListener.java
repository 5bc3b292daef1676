/*
 * Opens the shop screen for the fragment's music on a debounced tap, always with filter mode 0.
 */
package com.bralerex.music.special;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;

final class ShopClickListener extends DebouncedClickListener {
    final SpecialDetailFragment fragment;

    ShopClickListener(SpecialDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedClick(View v) {
        int filterMode = 0;
        fragment.openShop(filterMode, fragment.music);
    }
}
