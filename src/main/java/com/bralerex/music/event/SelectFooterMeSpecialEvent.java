package com.bralerex.music.event;

/**
 * Marker event that stops the special lists from reloading on UpdateEvent.
 */
public final class SelectFooterMeSpecialEvent
{
}
