/*
 * Bus message for player commands and state: source and action are fixed at construction, and
 * every other field is public, mutable and left at its default unless the sender sets it.
 */
package com.bralerex.music.event;

import com.bralerex.music.model.MusicItem;

import java.util.ArrayList;

/**
 * Player traffic on the bus. source: 0 = the player screen, 1 = media buttons and other screens,
 * 2 = MusicPlayerService. action: a PlaybackAction constant.
 */
public final class BusEvent
{
	public final int source;
	public final int action;

	/**
	 * Nothing here checks that playlistIndex lies within playlist, or that playlist is set.
	 */
	public int playlistIndex;
	public ArrayList<MusicItem> playlist;
	public boolean isShuffled;
	public boolean isSpecial;
	public long pressDuration;
	public int loopCount;
	public int positionMs;
	public int playbackState;
	public boolean isEndless;
	public boolean isRepeatOne;
	public boolean isRepeatAll;
	public boolean isFade;

	public BusEvent(int source, int action)
	{
		this.source = source;
		this.action = action;
	}
}
