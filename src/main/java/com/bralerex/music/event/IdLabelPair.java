package com.bralerex.music.event;

/**
 * Event payload pairing a long id with a label. Both fields are stored as given.
 */
public final class IdLabelPair
{
	public long id;
	public String label;
	
	public IdLabelPair(long id, String label)
	{
		this.id = id;
		this.label = label;
	}
}
