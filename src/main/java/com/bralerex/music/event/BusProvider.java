package com.bralerex.music.event;

import com.event.bus.MessageBus;

/**
 * Single process-wide bus. Every register, unregister and post call shares this one instance.
 */
public final class BusProvider
{
    private static MessageBus bus = new MessageBus();
    
    public static MessageBus getBus()
    {
        return bus;
    }
}
