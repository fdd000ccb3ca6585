/*
 * Left-chest variant with id 87 that keeps the parent's unflipped textures unchanged.
 */
package com.calnotra.kosmosvoxel.block.types;

public class ChestLeftBackBlock extends ChestLeftBlock {

    public static final byte ID = 87;

    @Override
    public byte getId() {
        return ID;
    }

}
