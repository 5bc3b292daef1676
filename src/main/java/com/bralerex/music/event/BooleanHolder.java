/*
 * Mutable wrapper around one boolean, set by the constructor and still writable through the public
 * field.
 */
package com.bralerex.music.event;

public final class BooleanHolder
{
	public boolean flag;
	
	public
			BooleanHolder(
			boolean aFlag)
	{
		this.flag = aFlag;
	}
}
