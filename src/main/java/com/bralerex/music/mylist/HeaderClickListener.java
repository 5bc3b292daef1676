package com.bralerex.music.mylist;

import android.view.View;

/**
 * Forwards the tapped header view's id to selectNavigation.
 */
final class HeaderClickListener implements View.OnClickListener {
    final MyListAddMusicFragment    fragment;

    HeaderClickListener( final MyListAddMusicFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        fragment.selectNavigation( v.getId() );

    }

}
