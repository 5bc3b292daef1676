package com.bralerex.music.mylist;

import android.support.v4.app.FragmentManager.OnBackStackChangedListener;

final class ResetBackStackListener implements OnBackStackChangedListener {
    final MyListAddMusicTopFragment fragment;

    ResetBackStackListener( final MyListAddMusicTopFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onBackStackChanged() {

        // The title and header revert to the top-level state only once the child stack is fully
        // popped.
        if ( fragment.getChildFragmentManager().getBackStackEntryCount() == 0 ) {

            MyListAddMusicTopFragment.updateTitle( fragment, fragment
                    .getString( fragment.titleRes ) );

            MyListAddMusicTopFragment.resetHeader( fragment );

        }

    }

}
