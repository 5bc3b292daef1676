/*
 * Stops the whole service when the media session receives a stop command, after the base class
 * handles onStop.
 */
package com.bralerex.music.service;

import android.media.session.MediaSession;

final class MediaSessionStopCallback extends MediaSession.Callback {

   final MusicPlayerService playerService;

   MediaSessionStopCallback(MusicPlayerService service) {
      this.playerService = service;
   }

   @Override
   public final void onStop() {
      super.onStop();
      this.playerService.stopSelf();
   }
}
