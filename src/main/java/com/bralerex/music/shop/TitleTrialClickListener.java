/*
 * Routes a play-button tap through TrialFileRepository. If a trial entry is stored for the track
 * id, a TrialMusicEvent with LoadMode.PLAY and the entry's trialUrl is posted. Otherwise a
 * DownloadPair of type TRY_MUSIC asks for the trial to be fetched.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.database.mylist.TrialFileRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.event.TrialMusicEvent;
import com.bralerex.music.event.LoadMode;
import com.bralerex.music.model.TrialFileItem;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

/**
 * Play button. It plays the trial from the stored local file when one exists, otherwise it
 * requests a trial download.
 */
final class TitleTrialClickListener extends DebouncedClickListener
{
    final MusicModel music;
    final TitleMusicAdapter adapter;

    /**
     * Built on each bind in TitleMusicAdapter, so music is the row's current track.
     */
    TitleTrialClickListener(TitleMusicAdapter musicListAdapter, MusicModel musicModel)
    {
        adapter = musicListAdapter;
        music = musicModel;
    }

    @Override
    public void onDebouncedClick(View v)
    {
        Boolean hasTrialUrl = TrialFileRepository.hasTrialUrl(music.getId());

        if (hasTrialUrl)
        {
            // Read only after hasTrialUrl reports a stored entry for this id.
            TrialFileItem record = TrialFileRepository.getTrialFile(music.getId());
            BusProvider.getBus().post(new TrialMusicEvent(LoadMode.PLAY, record.trialUrl));
        }
        else
        {
            // The whole model is posted, so the download handler gets the id and the other track
            // data.
            BusProvider.getBus().post(new DownloadPair(music, DownloadType.TRY_MUSIC));
        }
    }
}
