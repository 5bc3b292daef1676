/*
 * Enum of four report kinds, carried one at a time by WebViewClientEvent.
 */
package com.bralerex.music.event;

/**
 * What the terms web view reports to the screen that holds its button.
 */
public enum WebViewEventType
{
	PAGE_STARTED,
	PAGE_FINISHED,
	LOAD_ERROR,
	EXTERNAL_LINK
}
