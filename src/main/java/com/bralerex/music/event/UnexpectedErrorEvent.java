/*
 * No fields; a receiver recognises it by its type alone.
 */
package com.bralerex.music.event;

public final class UnexpectedErrorEvent
{
}
