/*
 * Hands each timer tick to the service's handler, so the progress update runs on the handler's
 * thread rather than the timer thread.
 */
package com.bralerex.music.service;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

   final MusicPlayerService playerService;

   ProgressTimerTask(MusicPlayerService service) {
      this.playerService = service;
   }

   public final void run() {
      this.playerService.handler.post(new ProgressUpdateRunnable(this));
   }
}
