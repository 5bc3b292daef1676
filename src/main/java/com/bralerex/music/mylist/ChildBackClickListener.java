/*
 * Click handler that pops one entry from the info fragment's child fragment back stack per tap,
 * unlike ActivityBackClickListener, which pops the activity's stack.
 */
package com.bralerex.music.mylist;

import android.view.View;

final class ChildBackClickListener implements View.OnClickListener {
    final MyListInfoFragment    fragment;

    ChildBackClickListener( final MyListInfoFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        fragment.getChildFragmentManager().popBackStack();

    }

}
