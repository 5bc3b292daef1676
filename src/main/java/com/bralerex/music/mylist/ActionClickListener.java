package com.bralerex.music.mylist;

import android.view.View;

/**
 * Forwards the tapped action view's id to selectNavigation.
 */
final class ActionClickListener implements View.OnClickListener {
    final MyListAddMusicFragment    fragment;

    ActionClickListener( final MyListAddMusicFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        fragment.selectNavigation( v.getId() );

    }

}
