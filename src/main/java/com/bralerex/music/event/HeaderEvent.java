/*
 * Carries a HeaderAction value, SAVE or CANCEL, without checking it.
 */
package com.bralerex.music.event;

/**
 * Event payload carrying one int. It stays public and mutable.
 */
public final class HeaderEvent
{
	public int value;
	
	public
			HeaderEvent(
			int aValue)
	{
		this.value = aValue;
	}
}
