package com.calnotra.kosmosvoxel.block.state;

/**
 * BlockState stores the returned value in place of the old one, so return the result.
 */
public interface IStateModifier<T>  {

    /** Method make modification in some {@link BlockState}
     * @return modificated data*/
    T modify(T data);
}
