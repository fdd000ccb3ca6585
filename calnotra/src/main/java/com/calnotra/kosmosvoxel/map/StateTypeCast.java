package com.calnotra.kosmosvoxel.map;

/**
 * Java type of a block state value that NBT has no tag for. Chunk files store the ordinal, so the
 * constants must keep their order.
 */
enum StateTypeCast {
    /** Stored as a byte tag, 0 or 1. */
    BOOLEAN,
    /** Stored as a short tag. */
    CHAR
}
