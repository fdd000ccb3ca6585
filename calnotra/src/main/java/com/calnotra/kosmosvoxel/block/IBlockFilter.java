package com.calnotra.kosmosvoxel.block;

import com.calnotra.kosmosvoxel.map.Position;

/**
 * Decides whether the block at a position takes part in an operation.
 */
public interface IBlockFilter {

    /**
     * @param blockProvider block at position, null when its chunk is not loaded
     * @return true to keep the block
     */
    boolean allow(BlockProvider blockProvider, Position position);
}
