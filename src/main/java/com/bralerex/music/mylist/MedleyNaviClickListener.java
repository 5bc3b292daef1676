/*
 * Routes taps on the medley navigation button to MyListAddMusicFragment, which chooses what to
 * show from the view id alone.
 */
package com.bralerex.music.mylist;

import android.view.View;

/**
 * Forwards the medley button's id to selectNavigation.
 */
final class MedleyNaviClickListener implements View.OnClickListener {
    final MyListAddMusicFragment    fragment;

    MedleyNaviClickListener( final MyListAddMusicFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        fragment.selectNavigation( v.getId() );

    }

}
