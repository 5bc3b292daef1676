/*
 * Holds a single MusicModel in a public field that callers may reassign.
 */
package com.bralerex.music.event;

import com.bralerex.music.network.model.MusicModel;

public final class MusicModelHolder
{
	public MusicModel musicModel;
	
	public
			MusicModelHolder(
			MusicModel aMusicModel)
	{
		this.musicModel = aMusicModel;
	}
}
