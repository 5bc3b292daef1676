package com.bralerex.music.mylist;

import android.view.View;

/**
 * Forwards the tapped footer view's id to onNavClick.
 */
final class FooterClickListener implements View.OnClickListener {
    final MyListAddMusicTopFragment    fragment;

    FooterClickListener( final MyListAddMusicTopFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        MyListAddMusicTopFragment.onNavClick( fragment, v.getId() );

    }
}
