package com.bralerex.music.service;

final class FlagToggleRunnable implements Runnable {
   final MusicPlayerService playerService;

   FlagToggleRunnable(MusicPlayerService service) {
      this.playerService = service;
   }

   /**
    * Flips isFadingOut first, so the end-of-track check and the notification both see the new
    * value.
    */
   public final void run() {
      if(this.playerService.isFadingOut) {
         this.playerService.isFadingOut = false;
      } else {
         this.playerService.isFadingOut = true;
      }

      this.playerService.isDelayedSwitch = false;
      this.playerService.checkEndOfTrack();
      this.playerService.updateNotification();
   }
}
