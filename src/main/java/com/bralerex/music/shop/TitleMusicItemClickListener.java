/*
 * Handles taps on the title track list. It reads the fragment's musicList through the owning
 * TitleLoadCallback and builds a selected, enabled MUSIC_DETAIL header state labelled with the
 * track name. That state and a new MusicDetailFragment are posted in a FragmentEntry on the shared
 * bus. Taps before the list loads or on the footer do nothing.
 */
package com.bralerex.music.shop;

import android.widget.AdapterView;

import com.google.gson.Gson;
import com.bralerex.music.HeaderState;
import com.bralerex.music.HeaderKey;
import com.bralerex.music.customViews.DebouncedItemClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;

/**
 * Opens the detail screen for the tapped track, passing the track as JSON.
 */
final class TitleMusicItemClickListener extends DebouncedItemClickListener
{
    final TitleLoadCallback callback;

    /**
     * Keeping the callback rather than the list lets each tap read the fragment's current
     * musicList, including items loaded later.
     */
    TitleMusicItemClickListener(TitleLoadCallback titleLoadCallback)
    {
        callback = titleLoadCallback;
    }

    @Override
    public void onDebouncedItemClick(AdapterView<?> parent, int pos, long id)
    {
        // Null until the first page loads.
        if (callback.fragment.musicList != null)
        {
            // the footer view sits at the position after the last item
            if (pos != callback.fragment.musicList.size())
            {
                // Example: with 20 tracks, pos 0 to 19 open a track and pos 20, the footer, is
                // ignored.
                Gson gson = new Gson();
                HeaderState playerState = new HeaderState(HeaderKey.MUSIC_DETAIL);
                playerState.isSelected = true;
                playerState.isEnabled = true;
                // The list has no header views, so pos indexes musicList directly.
                playerState.label = callback.fragment.musicList.get(pos).getName();

                MusicDetailFragment fragment = MusicDetailFragment.newInstance(
                        gson.toJson(callback.fragment.musicList.get(pos)));

                FragmentEntry fragmentEntry = new FragmentEntry(
                        1,
                        fragment,
                        true,
                        playerState);

                BusProvider.getBus().post(fragmentEntry);
            }
        }
    }
}
