/*
 * Pairs a string list with an int index; both fields are public and mutable.
 */
package com.bralerex.music.event;

import java.util.ArrayList;

public final class StringListHolder
{
	public ArrayList<String> items;
	public int index;
	
	public
			StringListHolder(
			ArrayList<String> aItems,
			int aIndex)
	{
		this.items = aItems;
		this.index = aIndex;
	}
}
