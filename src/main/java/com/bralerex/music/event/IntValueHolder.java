package com.bralerex.music.event;

/**
 * Event payload carrying one int. It stays public and mutable.
 */
public final class IntValueHolder
{
	public int value;
	
	public
			IntValueHolder(
			int aValue)
	{
		this.value = aValue;
	}
}
