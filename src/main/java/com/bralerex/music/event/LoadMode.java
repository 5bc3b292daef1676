/*
 * Integer codes for two modes, PLAY as 1 and STOP as 2, kept as static constants on a final class.
 */
package com.bralerex.music.event;

public final class LoadMode
{
	public final static int PLAY = 1;
	public final static int STOP = 2;
	private final static int[] VALUES = {
		PLAY,
		STOP
	};

	protected LoadMode()
	{
		
	}
}
