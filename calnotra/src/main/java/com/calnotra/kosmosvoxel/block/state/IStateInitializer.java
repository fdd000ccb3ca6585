package com.calnotra.kosmosvoxel.block.state;

/**
 * Supplies the default that a StateValueProvider built from this initializer hands out.
 */
public interface IStateInitializer<T> {

    /**Return default value for specific {@link BlockState} by this initialiser instance.**/
    T getDefault();

}
