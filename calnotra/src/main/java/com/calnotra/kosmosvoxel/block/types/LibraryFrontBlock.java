package com.calnotra.kosmosvoxel.block.types;

/**
 * Front part of the library.
 */
public class LibraryFrontBlock extends LibraryBlock {
    /**
     * Differs from the other library parts only by ID.
     */
    public static final byte ID = 84;

    @Override
    public byte getId() {
        return ID;
    }
}
