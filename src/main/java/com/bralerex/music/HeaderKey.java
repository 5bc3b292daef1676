/*
 * Int constants 0 to 11 for the key field of HeaderState, one per screen kind; nothing here checks
 * that a key is in range.
 */
package com.bralerex.music;

/**
 * The key each screen hands to HeaderState for the header it asks BaseActivity for.
 */
public final class HeaderKey {
	public static final int DEFAULT = 0;
	public static final int MYLIST = 1;
	public static final int MUSIC = 2;
	public static final int SPECIAL = 3;
	public static final int SHOP = 4;
	public static final int OTHERS = 5;
	public static final int TITLE = 6;
	public static final int TAG = 7;
	public static final int ADD_MUSIC = 8;
	public static final int DETAIL = 9;
	public static final int MUSIC_DETAIL = 10;
	public static final int INFORMATION = 11;
}
