/*
 * Bus event wrapping one WebViewEventType, final and set once.
 */
package com.bralerex.music.event;

public final class WebViewClientEvent
{
	public final WebViewEventType value;

	public WebViewClientEvent(WebViewEventType value)
	{
		this.value = value;
	}
}
