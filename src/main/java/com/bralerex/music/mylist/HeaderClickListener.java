package com.bralerex.music.mylist;

import android.view.View;

/**
 * Forwards the tapped header view's id to onNavClick.
 */
final class HeaderClickListener implements View.OnClickListener {
    final MyListAddMusicTopFragment    fragment;

    HeaderClickListener( final MyListAddMusicTopFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        MyListAddMusicTopFragment.onNavClick( fragment, v.getId() );

    }

}
