package com.bralerex.music.mylist;

import android.view.View;

/**
 * Forwards the tapped menu view's id to selectNavigation.
 */
final class MenuClickListener implements View.OnClickListener {
    final MyListAddMusicFragment    fragment;

    MenuClickListener( final MyListAddMusicFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        fragment.selectNavigation( v.getId() );

    }

}
