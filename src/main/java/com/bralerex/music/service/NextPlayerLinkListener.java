/*
 * Chains the current player to the next one once a player is prepared, so the platform starts the
 * next file when the current one completes.
 */
package com.bralerex.music.service;

import android.media.MediaPlayer;

final class NextPlayerLinkListener implements MediaPlayer.OnPreparedListener {

   final MusicPlayerService playerService;

   NextPlayerLinkListener(MusicPlayerService service) {
      this.playerService = service;
   }

   public final void onPrepared(MediaPlayer player) {
      // Skipped when either player is missing or both references point to one player.
      if(this.playerService.firstPlayer != null && this.playerService.secondPlayer != null && this.playerService.mediaPlayer != this.playerService.nextMediaPlayer) {
          this.playerService.mediaPlayer.setNextMediaPlayer(this.playerService.nextMediaPlayer);
      }

   }
}
