package com.bralerex.music.special;

/**
 * The delayed first load: shows the spinner, hides the empty view, then loads page 1.
 */
final class LoadMusicRunnable implements Runnable {
    final SpecialListFragment fragment;

    LoadMusicRunnable(SpecialListFragment specialListFragment) {
        this.fragment = specialListFragment;
    }

    @Override
    public final void run() {
        fragment.progressBar.setVisibility(0);
        fragment.noContentLayout.setVisibility(8);
        fragment.loadMusic();
    }
}
