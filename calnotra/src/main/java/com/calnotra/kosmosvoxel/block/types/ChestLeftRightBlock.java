/*
 * Left-chest variant with id 90 that keeps the parent's unflipped textures unchanged.
 */
package com.calnotra.kosmosvoxel.block.types;

public class ChestLeftRightBlock extends ChestLeftBlock {

    public static final byte ID = 90;

    @Override
    public byte getId() {
        return ID;
    }

}
