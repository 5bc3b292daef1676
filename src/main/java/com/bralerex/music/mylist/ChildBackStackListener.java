/*
 * Watches the info fragment's child back stack and, the first time it empties, restores the list
 * screen. It posts an information-detail event, resets the header text and hides the back button
 * bar. The fragment's listRestored flag is set here, so later empty-stack callbacks do not repeat
 * the work.
 */
package com.bralerex.music.mylist;

import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.view.View;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.InformationDetailEvent;

import jp.pokemon.music.R;

final class ChildBackStackListener implements OnBackStackChangedListener {
    final MyListInfoFragment    fragment;

    ChildBackStackListener( final MyListInfoFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onBackStackChanged() {

        // Returns early while child entries remain or once the list has already been restored.
        if ( fragment.getChildFragmentManager().getBackStackEntryCount() != 0
                || fragment.listRestored ) {
            return;
        }

        fragment.listRestored = true;

        // Event
        BusProvider.getBus().post( new InformationDetailEvent() );

        // Header
        fragment.headerText.setText( R.string.information_list );

        // Button
        fragment.backButtonBar.setVisibility( View.INVISIBLE );

    }

}
