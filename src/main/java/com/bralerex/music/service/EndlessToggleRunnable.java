/*
 * Runnable that flips endless playback on the MusicPlayerService and clears any pending delayed
 * switch. It then re-checks the end of the current track and refreshes the notification.
 */
package com.bralerex.music.service;

final class EndlessToggleRunnable implements Runnable {
   final MusicPlayerService playerService;

   EndlessToggleRunnable(MusicPlayerService service) {
      this.playerService = service;
   }

   /**
    * Flips isEndless first, so the end-of-track check and the notification both see the new
    * value.
    */
   public final void run() {
      if(this.playerService.isEndless) {
         this.playerService.isEndless = false;
      } else {
         this.playerService.isEndless = true;
      }

      this.playerService.isDelayedSwitch = false;
      this.playerService.checkEndOfTrack();
      this.playerService.updateNotification();
   }
}
