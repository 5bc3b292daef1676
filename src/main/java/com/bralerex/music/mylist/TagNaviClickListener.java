/*
 * Routes taps on the tag navigation button to MyListAddMusicFragment, which chooses what to show
 * from the view id alone.
 */
package com.bralerex.music.mylist;

import android.view.View;

/**
 * Forwards the tag button's id to selectNavigation.
 */
final class TagNaviClickListener implements View.OnClickListener {
    final MyListAddMusicFragment    fragment;

    TagNaviClickListener( final MyListAddMusicFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        fragment.selectNavigation( v.getId() );

    }

}
