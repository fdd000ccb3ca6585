/*
 * Base for Ashley components that implement Pool.Poolable; reset() runs when an instance is freed
 * to a pool and does nothing unless a subclass overrides it.
 */
package com.calnotra.kosmosvoxel.entityframework.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public abstract class BasePoolableComponent implements Component, Pool.Poolable {
    @Override
    public void reset() {};
}
