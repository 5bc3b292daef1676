/*
 * Bus payload holding one MusicItem; item is public and can be reassigned, and nothing checks it
 * for null.
 */
package com.bralerex.music.event;

import com.bralerex.music.model.MusicItem;

/**
 * Event payload wrapping one MusicItem, stored as given.
 */
public final class MusicAddedEvent
{
	public MusicItem item;
	
	public
			MusicAddedEvent(
			MusicItem aMusicItem)
	{
		this.item = aMusicItem;
	}
}
