/*
 * Int tags 1 to 7 for the screens that request prices; none is 0, so a default int matches none of
 * them.
 */
package com.bralerex.music.event;

/**
 * Which screen asked for prices: the index of a StringListHolder, handed back in SearchParams.
 */
public final class ListType
{
	public final static int SHOP_TOP = 1;
	public final static int SHOP_SONGS = 2;
	public final static int SHOP_MEDLEY = 3;
	public final static int SHOP_TITLE = 4;
	public final static int TAG_DETAIL = 5;
	public final static int SONG_DETAIL = 6;
	public final static int MEDLEY_DETAIL = 7;
}
