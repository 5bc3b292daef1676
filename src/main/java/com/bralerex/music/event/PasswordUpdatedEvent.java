package com.bralerex.music.event;

/**
 * Marker event posted after the ID's password is registered or taken over.
 */
public final class PasswordUpdatedEvent
{
}
