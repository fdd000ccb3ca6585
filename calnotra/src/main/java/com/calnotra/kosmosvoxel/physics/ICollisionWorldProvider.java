/*
 * Abstracts access to a collision world whose type each implementation fixes through T.
 */
package com.calnotra.kosmosvoxel.physics;

public interface ICollisionWorldProvider<T> {

    T getCollisionWorld();
}
