/*
 * Chest variant that overrides only getId and keeps every texture and UV array ChestRightBlock
 * sets up.
 */
package com.calnotra.kosmosvoxel.block.types;

public class ChestRightRightBlock extends ChestRightBlock {

    public static final byte ID = 94;

    @Override
    public byte getId() {
        return ID;
    }
}
