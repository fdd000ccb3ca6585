/*
 * Ashley entity system with empty initialise and shutdown hooks, so subclasses override only what
 * they need.
 */
package com.calnotra.kosmosvoxel.entityframework;

import com.badlogic.ashley.core.EntitySystem;
import com.calnotra.kosmosvoxel.entityframework.systems.ComponentSystem;

public abstract class BaseEntitySystem extends EntitySystem implements ComponentSystem {

    @Override
    public void initialise() {}

    @Override
    public void shutdown() {}

}
