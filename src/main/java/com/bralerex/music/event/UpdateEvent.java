package com.bralerex.music.event;

/**
 * Marker event posted by the specials' header "update" button; each special list reloads.
 */
public final class UpdateEvent
{
}
