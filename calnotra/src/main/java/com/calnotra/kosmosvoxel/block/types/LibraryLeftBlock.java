package com.calnotra.kosmosvoxel.block.types;

/**
 * Left part of the library.
 */
public class LibraryLeftBlock extends LibraryBlock {
    /**
     * Differs from the other library parts only by ID.
     */
    public static final byte ID = 85;

    @Override
    public byte getId() {
        return ID;
    }
}
