/*
 * Bus request for the trial player; mode and path are stored as given, with no check between them.
 */
package com.bralerex.music.event;

/**
 * A trial track request: mode is a LoadMode (PLAY the file at path, or STOP the trial player).
 */
public final class TrialMusicEvent
{
	public int mode;
	public String path;

	public TrialMusicEvent(int mode, String path)
	{
		this.mode = mode;
		this.path = path;
	}
}
