package com.bralerex.music.service;

/**
 * MusicPlayerService's playback state, as carried in BusEvent.playbackState.
 */
public final class PlayerState
{
	public static final int IDLE = 1;
	public static final int INITIALIZING = 2;
	public static final int LOADING = 3;
	public static final int PLAYING = 4;
	public static final int PAUSED = 5;
	public static final int STOPPED = 6;
}
