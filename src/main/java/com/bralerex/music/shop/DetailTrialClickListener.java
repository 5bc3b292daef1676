/*
 * Debounced trial-listen handler for one MusicModel on the detail screen. When a trial file is
 * already stored for the model's id, it plays that file; otherwise it posts a DownloadPair of type
 * TRY_MUSIC. Both outcomes are bus events, so the subscribers do the playing and downloading.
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

final class DetailTrialClickListener extends DebouncedClickListener {
    final MusicDetailCallback parent;
    /**
     * The model is fixed when the listener is built, so later changes to the fragment's selection
     * don't affect which track is tried.
     */
    final MusicModel model;

    DetailTrialClickListener(MusicDetailCallback parent, MusicModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public final void onDebouncedClick(View v) {
        // A trial file already stored for this id plays from its local path. Otherwise a trial
        // download is requested.
        if (TrialFileRepository.hasTrialUrl(model.getId())) {
            // getTrialFile is expected to return a record whenever hasTrialUrl is true.
            TrialFileItem localMusic = TrialFileRepository.getTrialFile(model.getId());
            BusProvider.getBus().post(new TrialMusicEvent(LoadMode.PLAY, localMusic.trialUrl));
        } else {
            BusProvider.getBus().post(new DownloadPair(model, DownloadType.TRY_MUSIC));
        }
    }
}
