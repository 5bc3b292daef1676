package com.bralerex.music.event;

/**
 * Event payload carrying one long, stored as given.
 */
public final class LongHolder
{
	public long value;
	
	public LongHolder(long aValue)
	{
		this.value = aValue;
	}
}
