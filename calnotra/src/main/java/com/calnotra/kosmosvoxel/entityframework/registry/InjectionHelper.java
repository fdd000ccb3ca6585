package com.calnotra.kosmosvoxel.entityframework.registry;

import com.calnotra.kosmosvoxel.entityframework.systems.ComponentSystem;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Connects systems with the objects in CoreRegistry.
 */
public final class InjectionHelper {

    /**
     * Registers the system under its own class, so other systems can have it injected.
     */
    public static void share(ComponentSystem system) {
        CoreRegistry.put(system.getClass(), system);
    }

    /**
     * Sets every non-static field declared in the system's class whose type has an object in
     * CoreRegistry (matched by the exact declared type) to that object. Other fields are left as
     * they are.
     */
    public static void inject(ComponentSystem system) {
        for (Field field : system.getClass().getDeclaredFields()) {
            Object value = CoreRegistry.get(field.getType());
            if (value == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(system, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot inject " + field, e);
            }
        }
    }
}
