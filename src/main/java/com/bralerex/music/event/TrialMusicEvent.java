package com.bralerex.music.event;

/**
 * Event payload pairing an int id with a label, both stored as given.
 */
public final class TrialMusicEvent
{
	public int id;
	public String label;

	public TrialMusicEvent(int id, String label)
	{
		this.id = id;
		this.label = label;
	}
}
