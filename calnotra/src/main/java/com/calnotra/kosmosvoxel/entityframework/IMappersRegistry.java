/*
 * Looks up Ashley component mappers by component class; each class must be registered before
 * getMapper can find it.
 */
package com.calnotra.kosmosvoxel.entityframework;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.ComponentMapper;

public interface IMappersRegistry {
    void registerComponentMapper(Class<? extends Component> component);
    ComponentMapper<? extends Component> getMapper(Class<? extends Component> component);
}
