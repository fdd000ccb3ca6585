package com.calnotra.kosmosvoxel.block.types;

/**
 * Right part of the library.
 */
public class LibraryRightBlock extends LibraryBlock {
    /**
     * Differs from the other library parts only by ID.
     */
    public static final byte ID = 86;

    @Override
    public byte getId() {
        return ID;
    }
}
