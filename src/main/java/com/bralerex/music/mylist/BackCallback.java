/*
 * Dismiss callback that pops one entry from the back stack of the fragment manager holding the
 * add-music fragment, each time onDismiss fires.
 */
package com.bralerex.music.mylist;

import com.bralerex.music.OnDismissListener;

final class BackCallback implements OnDismissListener {
    final MyListAddMusicFragment fragment;

    BackCallback( final MyListAddMusicFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onDismiss() {

        fragment.getFragmentManager().popBackStack();

    }

}
