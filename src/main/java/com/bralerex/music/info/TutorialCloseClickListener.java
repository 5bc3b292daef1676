/*
 * Closes the tutorial from its close button by popping the host activity's fragment back stack,
 * just as a background tap does.
 */
package com.bralerex.music.info;

import android.view.View;

final class TutorialCloseClickListener implements View.OnClickListener {
    final IdTutorialFragment fragment;

    TutorialCloseClickListener(IdTutorialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
