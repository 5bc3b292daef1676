/*
 * Routes taps on a navigation button to MyListAddMusicFragment, which chooses what to show from
 * the view id alone.
 */
package com.bralerex.music.mylist;

import android.view.View;

/**
 * Forwards the tapped view's id to selectNavigation.
 */
final class MusicNaviClickListener implements View.OnClickListener {
    final MyListAddMusicFragment    fragment;

    MusicNaviClickListener( final MyListAddMusicFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        fragment.selectNavigation( v.getId() );

    }
}
