/*
 * Opens the change-device tutorial through the host activity's showChangeDevice; the host must be
 * an OthersActivity, or the cast throws ClassCastException.
 */
package com.bralerex.music.info;

import android.view.View;

import com.bralerex.music.OthersActivity;
import com.bralerex.music.customViews.DebouncedClickListener;

final class TutorialNavListener extends DebouncedClickListener {
    final IdTopFragment fragment;

    TutorialNavListener(IdTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedClick(View view) {
        ((OthersActivity)this.fragment.getActivity()).showChangeDevice();
    }
}
