/*
 * Mutable wrapper holding one MusicModel reference, set at construction.
 */
package com.bralerex.music.event;

import com.bralerex.music.network.model.MusicModel;

public final class MusicModelBox
{
	public MusicModel musicModel;
	
	public
			MusicModelBox(
			MusicModel aMusicModel)
	{
		this.musicModel = aMusicModel;
	}
}
