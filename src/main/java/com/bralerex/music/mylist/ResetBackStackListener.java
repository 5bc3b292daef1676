/*
 * When the add-music fragment's child back stack becomes empty, restores the fragment's own title
 * to the action bar and calls updateHeaderButton(false). Changes that leave entries on the stack
 * do nothing.
 */
package com.bralerex.music.mylist;

import android.support.v4.app.FragmentManager.OnBackStackChangedListener;

final class ResetBackStackListener implements OnBackStackChangedListener {
    final MyListAddMusicFragment fragment;

    ResetBackStackListener( final MyListAddMusicFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onBackStackChanged() {

        if ( fragment.getChildFragmentManager().getBackStackEntryCount() == 0 ) {

            fragment.setActionBarTitle( fragment
                    .getString( fragment.title ) );

            fragment.updateHeaderButton( false );

        }

    }

}
