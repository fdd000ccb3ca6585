package com.calnotra.kosmosvoxel.event;

/**
 * An event posted on an EventBus.
 */
public interface IEvent {

    /**
     * The data the event carries, in an order fixed by each event class; never null.
     */
    public Object[] getParams();
}
