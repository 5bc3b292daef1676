package com.bralerex.music.mylist;

import android.view.View;

/**
 * Forwards the tapped footer view's id to selectNavigation.
 */
final class FooterClickListener implements View.OnClickListener {
    final MyListAddMusicFragment    fragment;

    FooterClickListener( final MyListAddMusicFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        fragment.selectNavigation( v.getId() );

    }
}
