package com.calnotra.kosmosvoxel.block.state;

/**
 * Holder of one value kept in a {@link BlockState} under some key.
 */
public class StateValue<T> {

    private T value;

    /** Stores the value and returns this holder. **/
    public StateValue<T> set(T value) {
        this.value = value;
        return this;
    }

    public T get() {
        return value;
    }

    /** The value's own text, or "null". **/
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
