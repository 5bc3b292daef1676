/*
 * Buy tap on the shop top screen: a debounced click posts the MusicModel fixed at construction in
 * a MusicModelHolder on the shared bus, the same event that the title and tag buy taps post.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicModelHolder;
import com.bralerex.music.network.model.MusicModel;

final class TopBuyClickListener extends DebouncedClickListener {
    final ShopTopFragment fragment;
    final MusicModel model;

    TopBuyClickListener(ShopTopFragment shopTopFragment, MusicModel musicModel) {
        this.fragment = shopTopFragment;
        this.model = musicModel;
    }

    @Override
    public final void onDebouncedClick(View view) {
        BusProvider.getBus().post(new MusicModelHolder(this.model));
    }
}
