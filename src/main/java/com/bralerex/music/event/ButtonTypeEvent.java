package com.bralerex.music.event;

public final class ButtonTypeEvent
{
	public final ButtonType value;

	public ButtonTypeEvent(ButtonType value)
	{
		this.value = value;
	}
}
