/*
 * Announces that a player has finished preparing and then starts playback.
 */
package com.bralerex.music.service;

import android.media.MediaPlayer;

import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
   final MusicPlayerService playerService;

   PlayerPreparedListener(MusicPlayerService service) {
      this.playerService = service;
   }

   public final void onPrepared(MediaPlayer player) {
      BusEvent event = new BusEvent(2, PlaybackAction.ACTION_TRACK_PREPARED);
      // The event carries lastPositionMs so listeners learn the position playback resumes from; it
      // is set before posting so subscribers read it.
      event.positionMs = this.playerService.lastPositionMs;
      BusProvider.getBus().post(event);
      this.playerService.play();
   }
}
