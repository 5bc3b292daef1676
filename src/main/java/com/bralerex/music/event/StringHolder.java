/*
 * Mutable wrapper around one String, set by the constructor.
 */
package com.bralerex.music.event;

public final class StringHolder
{
	public String text;
	
	public
			StringHolder(
			String aText)
	{
		this.text = aText;
	}
}
