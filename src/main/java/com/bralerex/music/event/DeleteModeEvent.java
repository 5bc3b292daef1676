/*
 * Bus payload whose value carries a DeleteMode constant, 1 for START or 2 for END, unchecked.
 */
package com.bralerex.music.event;

/**
 * Event payload carrying one int. It stays public and mutable after construction.
 */
public final class DeleteModeEvent
{
	public int value;
	
	public
			DeleteModeEvent(
			int aValue)
	{
		this.value = aValue;
	}
}
