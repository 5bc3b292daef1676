package com.bralerex.music.mylist;

import android.view.View;

/**
 * Forwards the tapped view's id to selectNavigation.
 */
final class TabClickListener implements View.OnClickListener {
    final MyListAddMusicFragment    fragment;

    TabClickListener( final MyListAddMusicFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        fragment.selectNavigation( v.getId() );

    }
}
