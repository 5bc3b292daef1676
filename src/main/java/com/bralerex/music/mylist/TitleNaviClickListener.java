/*
 * Routes taps on the title navigation button to MyListAddMusicFragment, which chooses what to show
 * from the view id alone.
 */
package com.bralerex.music.mylist;

import android.view.View;

/**
 * Forwards the title button's id to selectNavigation.
 */
final class TitleNaviClickListener implements View.OnClickListener {
    final MyListAddMusicFragment    fragment;

    TitleNaviClickListener( final MyListAddMusicFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        fragment.selectNavigation( v.getId() );

    }
}
