package com.calnotra.kosmosvoxel.entityframework.systems;

/**
 * Lifecycle of a system: initialise runs once after the system is in the engine and its fields
 * are injected; shutdown releases what initialise created.
 */
public interface ComponentSystem {
    void initialise();

    void shutdown();
}
