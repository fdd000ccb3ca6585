/*
 * Wraps one mutable short index, the only state a light node carries.
 */
package com.calnotra.kosmosvoxel.map.light;

public class LightNode {
    public short index;

    public LightNode(short index) {
        this.index = index;
    }

}
