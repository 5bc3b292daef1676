package com.bralerex.music.mylist;

import android.view.View;

/**
 * Forwards the tapped action view's id to onNavClick.
 */
final class ActionClickListener implements View.OnClickListener {
    final MyListAddMusicTopFragment    fragment;

    ActionClickListener( final MyListAddMusicTopFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        MyListAddMusicTopFragment.onNavClick( fragment, v.getId() );

    }

}
