/*
 * Runs when the first segment's player is prepared. It announces this, starts playback unless a
 * skip is in progress, and probes the second segment's duration when the item has segments. It
 * then registers media controls and closes a shuffle-driven skip.
 */
package com.bralerex.music.service;

import android.media.MediaPlayer;

import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;

final class NextTrackPreparedListener implements MediaPlayer.OnPreparedListener {
   final PlaylistLoadTask loadTask;

   NextTrackPreparedListener(PlaylistLoadTask task) {
      this.loadTask = task;
   }

   public final void onPrepared(MediaPlayer player) {
      BusProvider.getBus().post(new BusEvent(2, PlaybackAction.ACTION_TRACK_PREPARED));
      this.loadTask.playerService.onFirstPlayerPrepared();
      if(!this.loadTask.playerService.isSkipping) {
         this.loadTask.playerService.play();
      }

      if(this.loadTask.playerService.hasSegments) {
         // Prepares the second segment only to measure its duration
         MediaPlayer probePlayer = new MediaPlayer();
         // The probe's own listener releases it, so this method keeps no reference to it.
         this.loadTask.playerService.prepareSource(probePlayer, this.loadTask.playerService.segmentPaths[1]);
         probePlayer.setOnPreparedListener(new DurationProbeListener(this, probePlayer));
         probePlayer.prepareAsync();
      }

      this.loadTask.playerService.registerMediaControls();
      if(this.loadTask.playerService.isShuffled) {
         this.loadTask.playerService.finishSkip();
      }

   }
}
