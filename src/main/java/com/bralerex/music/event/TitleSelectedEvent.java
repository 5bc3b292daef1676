/*
 * Bus payload naming a selected title by id and label; both fields are public and mutable.
 */
package com.bralerex.music.event;

/**
 * Event payload pairing a long id with a label. Both fields are stored as given.
 */
public final class TitleSelectedEvent
{
	public long id;
	public String label;
	
	public TitleSelectedEvent(long id, String label)
	{
		this.id = id;
		this.label = label;
	}
}
