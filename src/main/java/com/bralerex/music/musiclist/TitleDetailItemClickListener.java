/*
 * Posts a tapped row as a MusicListHolder on the event bus, carrying a freshly loaded list of the
 * title's music and the tapped index. Taps are ignored while the fragment is in delete mode.
 */
package com.bralerex.music.musiclist;

import android.widget.AdapterView;

import com.bralerex.music.customViews.DebouncedItemClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicListHolder;

final class TitleDetailItemClickListener extends DebouncedItemClickListener {

    final TitleDetailFragment titleDetail;

    TitleDetailItemClickListener(TitleDetailFragment titleDetail) {
        this.titleDetail = titleDetail;
    }

    @Override
    public final void onDebouncedItemClick(AdapterView<?> adapterView, int i, long l) {
        if (!titleDetail.deleteMode) {
            BusProvider.getBus().post(new MusicListHolder(titleDetail.loadMusicItems(), i, false));
        }
    }

}
