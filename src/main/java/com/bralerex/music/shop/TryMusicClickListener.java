/*
 * Handles the play button on a song row. If a trial file is already recorded for the song, its URL
 * is posted for playback. Otherwise a trial download request for the song is posted.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.database.mylist.TrialFileRepository;
import com.bralerex.music.model.TrialFileItem;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.event.LoadMode;
import com.bralerex.music.event.TrialMusicEvent;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

final class TryMusicClickListener extends DebouncedClickListener {
    final MusicModel model;
    final TagMusicAdapter adapter;

    TryMusicClickListener(TagMusicAdapter a, MusicModel m) {
        adapter = a;
        model = m;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // The song id is used for both the check and the lookup that follows.
        if(TrialFileRepository.hasTrialUrl(model.getId())){
            TrialFileItem lmr = TrialFileRepository.getTrialFile(model.getId());
            BusProvider.getBus().post(new TrialMusicEvent(LoadMode.PLAY, lmr.trialUrl));
        }else{
            // Nothing plays here; the request carries the whole song model to whichever subscriber
            // handles DownloadPair.
            BusProvider.getBus().post(new DownloadPair(model, DownloadType.TRY_MUSIC));
        }
    }
}
