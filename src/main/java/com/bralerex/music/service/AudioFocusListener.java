/*
 * Reacts to audio focus changes for the player service by ducking, pausing or giving up playback,
 * reading and writing the service's audio manager, playback state and duck fields directly.
 * Ducking stores the current volume in volumeBeforeDuck so that a later focus gain can restore it.
 */
package com.bralerex.music.service;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
   final MusicPlayerService playerService;

   AudioFocusListener(MusicPlayerService service) {
      this.playerService = service;
   }

   public final void onAudioFocusChange(int focusChange) {
      switch(focusChange) {
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
         // Halving uses integer division, so a stream volume of 7 drops to 3 and is restored to 7
         // on gain.
         this.playerService.volumeBeforeDuck = this.playerService.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
         this.playerService.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.playerService.volumeBeforeDuck / 2, 0);
         this.playerService.isDucked = true;
         break;
      }
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
         if(PlayerState.PLAYING == this.playerService.playbackState) {
            this.playerService.pause();
         }
         break;
      }
      case AudioManager.AUDIOFOCUS_LOSS: {
         if(PlayerState.PLAYING == this.playerService.playbackState) {
            this.playerService.pause();
         }

         // Permanent loss also drops the remote control client, abandons focus and releases the
         // players, so the service holds none of them after this case.
         this.playerService.audioManager.unregisterRemoteControlClient(this.playerService.remoteControlClient);
         this.playerService.audioManager.abandonAudioFocus(this.playerService.audioFocusListener);
         this.playerService.releasePlayers();
         break;
      }
      case AudioManager.AUDIOFOCUS_GAIN: {
         this.playerService.audioManager.registerRemoteControlClient(this.playerService.remoteControlClient);
         // Volume is restored only when a duck happened, so a gain after a transient pause leaves
         // the user's volume alone.
         if(this.playerService.isDucked) {
            this.playerService.isDucked = false;
            this.playerService.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.playerService.volumeBeforeDuck, 0);
         }
         break;
      }
      default:
      }

   }
}
