package com.bralerex.music.musiclist;

/**
 * Enters the fragment's delete mode when the playing warning calls onAction.
 */
final class DeleteModeCallback2 implements ActionCallback {

    final DeleteModeClickListener3 clickListener;

    DeleteModeCallback2(final DeleteModeClickListener3 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAction() {
        clickListener.fragment.enterDeleteMode();
    }

}
