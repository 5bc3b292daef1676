package com.bralerex.music.event;

public final class WebViewClientEvent
{
	public final ButtonType value;

	public WebViewClientEvent(ButtonType value)
	{
		this.value = value;
	}
}
