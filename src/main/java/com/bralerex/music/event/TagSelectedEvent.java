/*
 * Bus payload naming a selected tag by id and label; both fields stay mutable.
 */
package com.bralerex.music.event;

/**
 * Event payload pairing a long id with a label. Both fields are stored as given.
 */
public final class TagSelectedEvent
{
	public long id;
	public String label;
	
	public TagSelectedEvent(long id, String label)
	{
		this.id = id;
		this.label = label;
	}
}
