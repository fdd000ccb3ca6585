package com.calnotra.kosmosvoxel.event;

import java.util.concurrent.ExecutorService;

/**
 * Carries the game's events on the given executor. Nothing posts or subscribes to events yet, so
 * the bus holds only its executor.
 */
public class EventBus {

    private final ExecutorService executor;

    public EventBus(ExecutorService executor) {
        this.executor = executor;
    }
}
