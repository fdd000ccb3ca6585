package com.calnotra.kosmosvoxel.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

/**
 * Hands posted events to the listeners registered for their exact class. Every listener call runs
 * as its own task on the executor, so post returns at once and the order of calls is not fixed.
 */
public class EventBus {

    private final ExecutorService executor;
    private final Map<Class<?>, List<Consumer<IEvent>>> listeners = new ConcurrentHashMap<>();

    public EventBus(ExecutorService executor) {
        this.executor = executor;
    }

    @SuppressWarnings("unchecked")
    public <E extends IEvent> void register(Class<E> type, Consumer<E> listener) {
        listeners.computeIfAbsent(type, key -> new CopyOnWriteArrayList<>()).add((Consumer<IEvent>) listener);
    }

    public void post(IEvent event) {
        List<Consumer<IEvent>> eventListeners = listeners.get(event.getClass());
        if (eventListeners == null) return;

        for (Consumer<IEvent> listener : eventListeners)
            executor.execute(() -> listener.accept(event));
    }
}
