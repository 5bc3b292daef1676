/*
 * Decides what happens each time a player finishes. It swaps the current and next players, then
 * ends the item, queues the next segment, or skips to the next playlist item. isLocked is set
 * while this runs and cleared on every branch, and completions are ignored entirely while
 * isChangingTrack is set.
 */
package com.bralerex.music.service;

import android.media.MediaPlayer;

import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.model.MusicItem;

final class TrackCompletionListener implements MediaPlayer.OnCompletionListener {
   final MusicPlayerService playerService;

   TrackCompletionListener(MusicPlayerService service) {
      this.playerService = service;
   }

   public final void onCompletion(MediaPlayer player) {
      if(!this.playerService.isChangingTrack) {
         this.playerService.isLocked = true;
         // Swap the current and the next player
         if(this.playerService.mediaPlayer == this.playerService.firstPlayer) {
            this.playerService.mediaPlayer = this.playerService.secondPlayer;
            this.playerService.nextMediaPlayer = this.playerService.firstPlayer;
         } else {
            this.playerService.mediaPlayer = this.playerService.firstPlayer;
            this.playerService.nextMediaPlayer = this.playerService.secondPlayer;
         }

         // With fade on, the track moves straight on. Otherwise ending is cleared, segmentMode
         // becomes 3 and ACTION_SEGMENT_END is posted instead of advancing.
         if(this.playerService.isEnding) {
            if(this.playerService.isFade) {
               this.playerService.skipTrack(false, false);
               this.playerService.isLocked = false;
            } else {
               this.playerService.isEnding = false;
               this.playerService.segmentMode = 3;
               BusProvider.getBus().post(new BusEvent(2, PlaybackAction.ACTION_SEGMENT_END));
               this.playerService.isLocked = false;
            }

         } else if(this.playerService.hasSegments && this.playerService.segmentIndex != ((MusicItem)this.playerService.playlist.get(this.playerService.playlistIndex)).fileNames.length - 1) {
            // At index 1 the repeat count drops, unless endless is on. At 0 the index
            // steps past and isEnding is set, so the next completion ends the track.
            if(1 == this.playerService.segmentIndex) {
               if(!this.playerService.isEndless) {
                  --this.playerService.loopsRemaining;
                  if(this.playerService.loopsRemaining <= 0) {
                     ++this.playerService.segmentIndex;
                     this.playerService.isEnding = true;
                  }
               }

               if(this.playerService.isFirstSegment) {
                  this.playerService.isFirstSegment = false;
                  this.playerService.segmentMode = 2;
               } else {
                  ++this.playerService.currentLoop;
               }

               this.playerService.onLoopRestart();
            }

            this.playerService.queueNextSegment(this.playerService.segmentPaths[this.playerService.segmentIndex]);
            this.playerService.isLocked = false;
         } else {
            this.playerService.skipTrack(false, false);
            this.playerService.isLocked = false;
         }

      }
   }
}
