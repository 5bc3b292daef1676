/*
 * Click handler that pops the top entry of the host activity's support fragment back stack on each
 * tap; the fragment's own child stack is left untouched.
 */
package com.bralerex.music.mylist;

import android.view.View;

final class ActivityBackClickListener implements View.OnClickListener {
    final MyListInfoFragment  fragment;

    ActivityBackClickListener( final MyListInfoFragment fragment ) {

        this.fragment = fragment;

    }

    @Override
    public final void onClick( final View v ) {

        fragment.getActivity().getSupportFragmentManager().popBackStack();

    }
}
