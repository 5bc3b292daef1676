/*
 * No fields or behaviour; receivers can distinguish it only by its class.
 */
package com.bralerex.music.event;

public final class RefreshEvent
{
}
