package com.bralerex.music.event;

/**
 * Event payload pairing an int id with a label, both stored as given.
 */
public final class IntStringPair
{
	public int id;
	public String label;

	public IntStringPair(int id, String label)
	{
		this.id = id;
		this.label = label;
	}
}
