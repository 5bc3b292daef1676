/*
 * Routes taps on the history navigation button to MyListAddMusicFragment, which chooses what to
 * show from the view id alone.
 */
package com.bralerex.music.mylist;

import android.view.View;

/**
 * Forwards the history button's id to selectNavigation.
 */
final class HistoryNaviClickListener implements View.OnClickListener {
    final MyListAddMusicFragment    fragment;

    HistoryNaviClickListener( final MyListAddMusicFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        fragment.selectNavigation( v.getId() );

    }

}
