/*
 * Task posted to run later that shows the fragment's spinner, hides its empty-state layout, then
 * starts a music load through loadMusic.
 */
package com.bralerex.music.special;

import android.view.View;

final class LoadMusicRunnable implements Runnable {
    final SpecialListFragment fragment;

    LoadMusicRunnable(SpecialListFragment specialListFragment) {
        this.fragment = specialListFragment;
    }

    @Override
    public final void run() {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.noContentLayout.setVisibility(View.GONE);
        fragment.loadMusic();
    }
}
