package com.calnotra.kosmosvoxel.block.types;

/**
 * Back part of the library.
 */
public class LibraryBackBlock extends LibraryBlock {
    /**
     * Differs from the other library parts only by ID. 24 is not adjacent to the 84–86 used by the
     * other parts.
     */
    public static final byte ID = 24;

    @Override
    public byte getId() {
        return ID;
    }
}
