package com.bralerex.music.event;

import com.bralerex.music.model.MusicItem;

/**
 * Event payload wrapping one MusicItem, stored as given.
 */
public final class MusicRecordHolder
{
	public MusicItem item;
	
	public
			MusicRecordHolder(
			MusicItem aMusicItem)
	{
		this.item = aMusicItem;
	}
}
