/*
 * Opens the detail screen for a tapped tag-list row. The track is serialized to JSON for
 * MusicDetailFragment, and a FragmentEntry with a selected, enabled DETAIL header state labelled
 * with its name is posted on the shared bus.
 */
package com.bralerex.music.shop;

import android.widget.AdapterView;

import com.google.gson.Gson;
import com.bralerex.music.HeaderKey;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedItemClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;

final class TagMusicItemClickListener extends DebouncedItemClickListener {

    final TagMusicCallback owner;


    TagMusicItemClickListener(TagMusicCallback callback) {
        owner = callback;
    }


    @Override
    public final void onDebouncedItemClick(AdapterView<?> adapter, int pos, long id) {
        Gson gson = new Gson();
        HeaderState playerState = new HeaderState(HeaderKey.DETAIL);
        playerState.isSelected = true;
        playerState.isEnabled = true;
        // pos - 1 maps list rows to musics, so row 1 reads index 0.
        playerState.label = owner.fragment.musics.get(pos - 1).getName();
        MusicDetailFragment mlf = MusicDetailFragment.newInstance(gson.toJson(owner.fragment.musics.get(pos - 1)));

        BusProvider.getBus().post(new FragmentEntry(1, mlf, true, playerState));
    }

}
