package com.bralerex.music.event;

public final class LoadMode
{
	public final static int VALUE_ONE = 1;
	public final static int VALUE_TWO = 2;
	private final static int[] VALUES = {
		VALUE_ONE,
		VALUE_TWO
	};

	/**
	 * Protected constructor. The class only carries the two int constants.
	 */
	protected LoadMode()
	{
		
	}
}
