/*
 * Plays a preview for the tapped shop row. If the trial repository already has a URL for the music
 * id, it posts a play event with that URL. If not, it posts a DownloadPair asking for a trial
 * download of the model. Both go on the shared bus.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.database.mylist.TrialFileRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.event.LoadMode;
import com.bralerex.music.event.TrialMusicEvent;
import com.bralerex.music.model.TrialFileItem;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;

/**
 * Listener for play music
 */
final class ShopPreviewClickListener extends DebouncedClickListener {
    final ShopMusicAdapter adapter;
    final MusicModel model;

    ShopPreviewClickListener(ShopMusicAdapter owner, MusicModel item) {
        adapter = owner;
        model = item;
    }

    @Override
    public final void onDebouncedClick(View v) {
        // Checked first, so getTrialFile is called only for an id that has a stored trial URL.
        if (TrialFileRepository.hasTrialUrl(model.getId())) {
            TrialFileItem record = TrialFileRepository.getTrialFile(model.getId());
            BusProvider.getBus().post(new TrialMusicEvent(LoadMode.PLAY, record.trialUrl));
        } else {
            BusProvider.getBus().post(new DownloadPair(model, DownloadType.TRY_MUSIC));
        }
    }
}
