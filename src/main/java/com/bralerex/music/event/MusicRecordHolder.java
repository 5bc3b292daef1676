package com.bralerex.music.event;

import com.bralerex.music.model.MusicItem;

/**
 * Event payload wrapping one MusicItem, stored as given.
 */
public final class MusicRecordHolder
{
	public MusicItem musicItem;
	
	public
			MusicRecordHolder(
			MusicItem aMusicItem)
	{
		this.musicItem = aMusicItem;
	}
}
