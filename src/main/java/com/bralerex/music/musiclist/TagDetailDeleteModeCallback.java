/*
 * Links the playing warning back to TagDetailFragment: onAction reaches the fragment through the
 * stored listener and enters delete mode.
 */
package com.bralerex.music.musiclist;

/**
 * Enters the fragment's delete mode when the playing warning calls onAction.
 */
final class TagDetailDeleteModeCallback implements ActionCallback {

    final TagDetailDeleteModeClickListener clickListener;

    TagDetailDeleteModeCallback(final TagDetailDeleteModeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAction() {
        clickListener.fragment.enterDeleteMode();
    }

}
