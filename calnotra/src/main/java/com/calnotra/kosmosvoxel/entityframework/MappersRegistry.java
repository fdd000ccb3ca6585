/*
 * Caches one ComponentMapper per registered component class in a libGDX ObjectMap.
 */
package com.calnotra.kosmosvoxel.entityframework;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.gdx.utils.ObjectMap;

public final class MappersRegistry implements IMappersRegistry {
    private final ObjectMap<Class<? extends Component>, ComponentMapper<? extends Component>> map = new ObjectMap<>();

    @Override
    public void registerComponentMapper(Class<? extends Component> component) {
        // A class registered twice keeps its first mapper.
        if (map.containsKey(component)) {
            return;
        }
        map.put(component, ComponentMapper.getFor(component));
    }

    @Override
    public ComponentMapper<? extends Component> getMapper(Class<? extends Component> component) {
        // Returns null for a class never registered.
        return map.get(component, null);
    }
}
