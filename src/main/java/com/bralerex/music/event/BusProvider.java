package com.bralerex.music.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class BusProvider
{
    /**
     * One bus for the whole process, created when the class loads. ThreadEnforcer.ANY lets objects
     * post and register from any thread.
     */
    private static Bus bus = new Bus(ThreadEnforcer.ANY);
    
    public static Bus getBus()
    {
        return bus;
    }
}
