/*
 * Enumerates two tracker kinds, app-level and global.
 */
package com.bralerex.music;

public enum TrackerType {
	APP_TRACKER,
	GLOBAL_TRACKER;
}
