/*
 * Advances and broadcasts the playback position while the service is playing and its player
 * reports playing. It then checks whether the end of the final segment is near.
 */
package com.bralerex.music.service;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.BusEvent;

final class ProgressUpdateRunnable implements Runnable {

   final ProgressTimerTask timerTask;

   ProgressUpdateRunnable(ProgressTimerTask task) {
      this.timerTask = task;
   }

   public final void run() {
      // All three checks must hold, so a paused state or a player that stopped on its own leaves
      // the counter untouched.
      if(this.timerTask.playerService.mediaPlayer != null && PlayerState.PLAYING == this.timerTask.playerService.playbackState && this.timerTask.playerService.mediaPlayer.isPlaying()) {
         // The position grows by a fixed 200 ms per run instead of being read from the player, and
         // the shared positionEvent object is reused for every post.
         this.timerTask.playerService.lastPositionMs += 200;
         this.timerTask.playerService.positionEvent.positionMs = this.timerTask.playerService.lastPositionMs;
         BusProvider.getBus().post(this.timerTask.playerService.positionEvent);
         // ACTION_SEGMENT_END fires once both durations are known, no repeats remain, and under 300 ms
         // of the two files are left. For example, 150000 + 30000 at 179800 leaves 200.
         if(this.timerTask.playerService.loopsRemaining == 0 && !this.timerTask.playerService.isEndless && this.timerTask.playerService.firstFileDuration != 0 && this.timerTask.playerService.secondFileDuration != 0 && this.timerTask.playerService.firstFileDuration + this.timerTask.playerService.secondFileDuration - this.timerTask.playerService.mediaPlayer.getCurrentPosition() < 300) {
            BusProvider.getBus().post(new BusEvent(2, PlaybackAction.ACTION_SEGMENT_END));
         }
      }

   }
}
