package com.bralerex.music.service;

import android.os.AsyncTask;

import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.model.MusicItem;

import java.io.IOException;

/**
 * Loads the playlist and sets up the playback engine.
 * 
 */
final class PlaylistLoadTask extends AsyncTask {
	
	final MusicPlayerService playerService;
    final MusicItem playlist;
	
	PlaylistLoadTask(MusicPlayerService playerService, MusicItem playlist) {
		this.playerService = playerService;
		this.playlist = playlist;
	}

	/**
	 * Decrypting every segment happens off the main thread. segmentPaths keeps one entry per
	 * segmentFiles entry, in the same order.
	 */
	@Override
	protected final Object doInBackground(Object... arg0) {
		playerService.updateMetadata();
		
		// Creates an array for the track paths
        playerService.segmentPaths = new String[playlist.fileNames.length];
        
        // Grab the file paths
        for (int i = 0; i < playerService.segmentPaths.length; i++) { 
            playerService.segmentPaths[i] = playerService.decryptToCache(playlist.fileNames[i]);
        }
		
		return null;
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute((Void) o);
		
		// Set all playback variables back to the default state
		playerService.hasSegments = playlist.isAvailableLoop;
		playerService.resetSegmentState();
		playerService.isEnding = false;
		playerService.segmentMode = 1;
		playerService.durationMs = MusicPlayerService.parseTimeToMs(playlist.playTime);
		playerService.firstFileDuration = 0;
		playerService.secondFileDuration = 0;
		
		String firstTrack = null;
		
        if (playerService.hasSegments) {
            // The remaining repeat count is one less than loopCount. For example, a count of 3
            // leaves 2 remaining.
            playerService.loopsRemaining = playlist.loopCount - 1;
            playerService.isFirstSegment = true;
            playerService.currentLoop = 1;
            firstTrack = playerService.segmentPaths[playerService.segmentIndex];
        }
        else {
        	playerService.loopsRemaining = 0;
        	playerService.isFirstSegment = false;
        	playerService.currentLoop = 0;
        	firstTrack = playerService.segmentPaths[0];
        }
		
        // Existing players are reset and reused; a new one is created only when none exists yet.
        if (playerService.mediaPlayer != null) playerService.mediaPlayer.reset();
        if (playerService.firstPlayer != null) playerService.firstPlayer.reset();
        else playerService.firstPlayer = playerService.createMediaPlayer();
        
        // Prepares the first MediaPlayer
        playerService.prepareSource(playerService.firstPlayer, firstTrack);
        playerService.firstPlayer.setOnCompletionListener(playerService.completionListener);
        playerService.firstPlayer.setOnPreparedListener(
        	new NextTrackPreparedListener(PlaylistLoadTask.this)
        );
        
        // A file that cannot be opened or prepared ends playback as the end of the list does, so
        // the unprepared player never becomes the current player.
        try {
        	playerService.firstPlayer.prepare();
		} catch (IOException | IllegalStateException e) {
			e.printStackTrace();
			BusProvider.getBus().post(new BusEvent(2, PlaybackAction.ACTION_PLAYLIST_STOP));
			playerService.stopSelf();
			return;
		}

        playerService.mediaPlayer = playerService.firstPlayer;
        
        // Prepares the MediaPlayer for the next song file
        if (playerService.hasSegments) {
        	// Reset or create the second player
        	if (playerService.secondPlayer != null) playerService.secondPlayer.reset();
            else playerService.secondPlayer = playerService.createMediaPlayer();
            
        	playerService.nextMediaPlayer = playerService.secondPlayer;

        	// With no repeats left (a count of 1 leaves 0), the index jumps by two, e.g.
        	// from 0 to 2, and the track is flagged as ending.
        	if (playerService.loopsRemaining > 0) {
        		playerService.segmentIndex = playerService.segmentIndex + 1;
        	}
        	else {
        		playerService.segmentIndex = playerService.segmentIndex + 1;
        		playerService.segmentIndex = playerService.segmentIndex + 1;
        		playerService.isEnding = true;
        	}
        	
            playerService.queueNextSegment(playerService.segmentPaths[playerService.segmentIndex]);
        }	
	}
}
