package com.bralerex.music.event;

public final class SortMode
{
	public final static int SORT_ONE = 1;
	public final static int SORT_TWO = 2;
	private final static int[] SORT_VALUES = {
		SORT_ONE,
		SORT_TWO
	};

	/**
	 * Protected constructor. The class only carries the two sort constants.
	 */
	protected SortMode()
	{
		
	}
}
