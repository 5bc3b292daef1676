package com.bralerex.music.mylist;

import com.bralerex.music.OnDismissListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.HeaderAction;
import com.bralerex.music.event.HeaderEvent;

/**
 * Posts SAVE when the header's complete action is dismissed. owner is stored but never
 * read.
 */
final class MylistEditCompleteCallback implements OnDismissListener {
    final CreateMylistConfirmListener owner;

    MylistEditCompleteCallback( final CreateMylistConfirmListener owner ) {

        this.owner = owner;

    }

    @Override
    public final void onDismiss() {

        // Event
        BusProvider.getBus().post(
                new HeaderEvent( HeaderAction.SAVE ) );

    }
}
