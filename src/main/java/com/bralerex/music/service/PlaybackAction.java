/*
 * Holds constants only. Requests and replies reuse the same numbers, so code 2 means PLAY in a
 * request but ACTION_SKIP in a reply, and reading a code without its source gives the wrong
 * meaning.
 */
package com.bralerex.music.service;

/**
 * BusEvent actions (1-based). Requests to MusicPlayerService (source 0 or 1) and its replies
 * (source 2) are numbered apart; each side only reads its own.
 */
public final class PlaybackAction
{
	// requests
	public static final int START = 1;
	/**
	 * Request codes run from 1 to 17 with no gaps, so a new request would take 18.
	 */
	public static final int PLAY = 2;
	public static final int PAUSE = 3;
	public static final int NEXT = 4;
	public static final int PREVIOUS = 5;
	public static final int REWIND = 6;
	public static final int FAST_FORWARD = 7;
	public static final int REPEAT_ONE = 8;
	public static final int REPEAT_ALL = 9;
	public static final int ENDLESS = 10;
	public static final int SHUFFLE = 11;
	public static final int FADE = 12;
	public static final int LOOP_COUNT = 13;
	public static final int RESTORE_STATE = 14;
	public static final int PLAY_PAUSE = 15;
	public static final int STOP = 16;
	public static final int SEEK_START = 17;

	// replies
	public static final int ACTION_CONNECTED = 1;
	/**
	 * Reply codes start again at 1, so this 2 is the same number as PLAY.
	 */
	public static final int ACTION_SKIP = 2;
	public static final int ACTION_SKIP_PREV = 3;
	public static final int ACTION_PLAYLIST_END = 4;
	public static final int ACTION_PLAYLIST_STOP = 5;
	public static final int ACTION_LOOP_RESTART = 6;
	public static final int ACTION_SEGMENT_END = 7;
	public static final int ACTION_SEGMENT_START = 8;
	public static final int ACTION_SHUFFLE = 9;
	public static final int ACTION_POSITION_CHANGE = 10;
	public static final int ACTION_PLAY = 11;
	public static final int ACTION_PAUSE = 12;
	public static final int ACTION_COMPLETE = 13;
	/**
	 * ACTION_ENDLESS is 14, which is RESTORE_STATE's number among requests and differs from the
	 * ENDLESS request, 10.
	 */
	public static final int ACTION_ENDLESS = 14;
	public static final int ACTION_TRACK_CHANGE = 15;
	public static final int ACTION_TRACK_PREPARED = 16;
}
