package com.bralerex.music.event;

/**
 * Marker event: the now-playing button should be checked against the player service again.
 */
public final class NowPlayingEvent
{
}
