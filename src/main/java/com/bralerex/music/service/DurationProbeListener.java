/*
 * Measures segment lengths once a throwaway probe player has prepared the second segment. It
 * stores both durations on the service for the end-of-track check and then frees the probe.
 */
package com.bralerex.music.service;

import android.media.MediaPlayer;

final class DurationProbeListener implements MediaPlayer.OnPreparedListener {

   final NextTrackPreparedListener nextTrackListener;
   final MediaPlayer player;

   DurationProbeListener(NextTrackPreparedListener listener, MediaPlayer probePlayer) {
      this.nextTrackListener = listener;
      this.player = probePlayer;
   }

   public final void onPrepared(MediaPlayer preparedPlayer) {
      if(this.player != null && this.nextTrackListener.loadTask.playerService.firstPlayer != null) {
    	  nextTrackListener.loadTask.playerService.secondFileDuration = this.player.getDuration();
    	  // The first file's length is derived by subtracting the probe from the first player,
    	  // e.g. 180000 minus 30000 gives 150000.
    	  nextTrackListener.loadTask.playerService.firstFileDuration = this.nextTrackListener.loadTask.playerService.firstPlayer.getDuration() - 
              this.nextTrackListener.loadTask.playerService.secondFileDuration;
    	  this.player.reset();
    	  this.player.release();
      }

   }
}
