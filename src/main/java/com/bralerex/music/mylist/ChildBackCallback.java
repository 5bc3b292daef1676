/*
 * Action callback that pops one entry from the add-music fragment's own child fragment back stack
 * each time onAction fires, leaving outer stacks alone.
 */
package com.bralerex.music.mylist;

import com.bralerex.music.OnActionListener;

final class ChildBackCallback implements OnActionListener {
    final MyListAddMusicFragment fragment;

    ChildBackCallback( final MyListAddMusicFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onAction() {

        fragment.getChildFragmentManager().popBackStack();

    }

}
