package com.calnotra.kosmosvoxel.entityframework.registry;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store of shared objects keyed by the class they are registered under. A second put
 * under the same class replaces the first.
 */
public final class CoreRegistry {
    private static final Map<Class<?>, Object> objects = new HashMap<>();

    public static void put(Class<?> type, Object object) {
        objects.put(type, object);
    }

    /**
     * Returns null for a class nothing was registered under.
     */
    public static <T> T get(Class<T> type) {
        return type.cast(objects.get(type));
    }
}
