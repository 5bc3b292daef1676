/*
 * Debounced exit button on the purchase history screen that posts an ExitEvent to the bus. The
 * stored fragment is never read.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.ExitEvent;

final class HistoryExitClickListener extends DebouncedClickListener {
    final ShopHistoryFragment owner;

    HistoryExitClickListener(ShopHistoryFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // Any tap posts a bare ExitEvent. What leaving means is up to the bus subscribers.
        BusProvider.getBus().post(new ExitEvent());
    }
}
