/*
 * SAVE is 1 and CANCEL is 2; 0 is neither.
 */
package com.bralerex.music.event;

/**
 * Header actions of the mylist edit screen, carried by HeaderEvent.
 */
public final class HeaderAction
{
	public final static int SAVE = 1;
	public final static int CANCEL = 2;
}
