package com.bralerex.music.special;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.database.mylist.SpecialFileRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicListHolder;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.model.SpecialFileInfo;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.util.AnalyticsTracker;

import jp.pokemon.music.R;

/**
 * A debounced click listener for the play button of list view items.
 */
final class PlayClickListener extends DebouncedClickListener {
    final SpecialListAdapter adapter;
    final MusicModel model;

    /**
     * Constructs a PlayClickListener object.
     * @param adapter the SpecialListAdapter object which owns this listener
     * @param model the MusicModel object
     */
    PlayClickListener(SpecialListAdapter adapter, MusicModel model) {
        super();
        this.adapter = adapter;
        this.model = model;
    }

    /**
     * Looks up the local SpecialFile by the specialId set in SpecialListCallback. It is only
     * attached to rows whose content is downloadable. The analytics label is the model id.
     */
    @Override
    public final void onDebouncedClick(View v) {
        SpecialFileInfo info = SpecialFileRepository.getSpecialFile(model.getSpecialId());
        BusProvider.getBus().post(new MusicListHolder(new MusicItem(info)));
        AnalyticsTracker.sendEvent(adapter.fragment.getActivity(), adapter.fragment.getString(R.string.ga_event_cat_special), adapter.fragment.getString(R.string.ga_event_act_music_start), String.valueOf(model.getId()));
    }
}
