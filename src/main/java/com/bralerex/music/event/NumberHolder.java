/*
 * Mutable wrapper around one int value, set by the constructor.
 */
package com.bralerex.music.event;

public final class NumberHolder
{
	public int value;

	public NumberHolder(int aInt)
	{
										this.value = aInt;
	}
}
