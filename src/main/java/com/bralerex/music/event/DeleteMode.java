/*
 * Holds the two int constants of a delete mode, 1 and 2; VALUES lists them and stays private.
 */
package com.bralerex.music.event;

public final class DeleteMode
{
	public final static int START = 1;
	public final static int END = 2;
	private final static int[] VALUES = {
		START,
		END
	};

	/**
	 * Protected constructor. The class only carries the delete mode's two constants, posted in a
	 * DeleteModeEvent.
	 */
	protected DeleteMode()
	{
		
	}
}
