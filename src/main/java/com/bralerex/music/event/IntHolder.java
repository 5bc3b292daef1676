package com.bralerex.music.event;

/**
 * Event payload carrying one int. It stays public and mutable after construction.
 */
public final class IntHolder
{
	public int value;
	
	public
			IntHolder(
			int aValue)
	{
		this.value = aValue;
	}
}
