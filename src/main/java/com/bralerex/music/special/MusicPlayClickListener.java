/*
 * On a debounced tap, looks up the stored file record by the fragment's music specialId, wraps it
 * in a MusicItem inside a MusicListHolder posted on the event bus, and sends an analytics event
 * labelled with the music id.
 */
package com.bralerex.music.special;

import android.view.View;

import com.bralerex.music.database.mylist.SpecialFileRepository;
import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicListHolder;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.model.SpecialFileInfo;
import com.bralerex.music.util.AnalyticsTracker;

import jp.pokemon.music.R;

final class MusicPlayClickListener extends DebouncedClickListener {
    final SpecialDetailFragment fragment;

    MusicPlayClickListener(SpecialDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedClick(View v) {
        // fragment.music is read at tap time, so the specialId current at that moment is used.
        SpecialFileInfo specialFileInfo = SpecialFileRepository.getSpecialFile(fragment.music.getSpecialId());
        BusProvider.getBus().post(new MusicListHolder(new MusicItem(specialFileInfo)));
        AnalyticsTracker.sendEvent(fragment.getActivity(), fragment.getString(R.string.ga_event_cat_special),
                fragment.getString(R.string.ga_event_act_music_start), String.valueOf(fragment.music.getId()));
    }
}
