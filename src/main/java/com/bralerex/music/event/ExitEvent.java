/*
 * Empty type with no state; an instance is told apart from other objects by its class alone.
 */
package com.bralerex.music.event;

public final class ExitEvent
{
}
