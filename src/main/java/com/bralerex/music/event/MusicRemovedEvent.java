/*
 * Bus payload of one long; value is public and can be reassigned.
 */
package com.bralerex.music.event;

/**
 * Event payload carrying one long, stored as given.
 */
public final class MusicRemovedEvent
{
	public long value;
	
	public MusicRemovedEvent(long aValue)
	{
		this.value = aValue;
	}
}
