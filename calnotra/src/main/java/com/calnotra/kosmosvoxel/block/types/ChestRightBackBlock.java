/*
 * Right-chest variant with id 91 that keeps the parent's textures unchanged.
 */
package com.calnotra.kosmosvoxel.block.types;

public class ChestRightBackBlock extends ChestRightBlock {

    public static final byte ID = 91;

    @Override
    public byte getId() {
        return ID;
    }

}
