/*
 * Single public MusicModel reference, assigned once by the constructor and mutable afterwards.
 */
package com.bralerex.music.event;

import com.bralerex.music.network.model.MusicModel;

public final class MusicModelRef
{
	public MusicModel musicModel;
	
	public
			MusicModelRef(
			MusicModel aMusicModel)
	{
		this.musicModel = aMusicModel;
	}
}
