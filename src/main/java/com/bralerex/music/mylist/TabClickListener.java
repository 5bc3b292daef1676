package com.bralerex.music.mylist;

import android.view.View;

/**
 * Forwards the tapped view's id to onNavClick.
 */
final class TabClickListener implements View.OnClickListener {
    final MyListAddMusicTopFragment    fragment;

    TabClickListener( final MyListAddMusicTopFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        MyListAddMusicTopFragment.onNavClick( fragment, v.getId() );

    }
}
