/*
 * Handles the create-mylist header's cancel action by posting a HeaderEvent with CANCEL to the
 * event bus, so what cancelling does is decided by the listeners on that bus.
 */
package com.bralerex.music.mylist;

import com.bralerex.music.OnActionListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.HeaderAction;
import com.bralerex.music.event.HeaderEvent;

/**
 * Posts CANCEL when the header's left action fires. owner is stored but never read.
 */
final class MylistCreateCancelCallback implements OnActionListener {
    final CreateMylistConfirmListener owner;

    MylistCreateCancelCallback( final CreateMylistConfirmListener owner ) {

        this.owner = owner;

    }

    @Override
    public final void onAction() {

        // Event
        BusProvider.getBus().post(
                new HeaderEvent( HeaderAction.CANCEL ) );

    }
}
