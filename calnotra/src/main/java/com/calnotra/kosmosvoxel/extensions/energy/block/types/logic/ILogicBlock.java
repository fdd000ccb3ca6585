package com.calnotra.kosmosvoxel.extensions.energy.block.types.logic;

import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.map.Position;

/**
 * Contract for blocks passing a boolean signal; every query goes through the provider of one
 * placed block.
 */
public interface ILogicBlock {

    /**
     * Get all sides from which may the block receive signal
     */
    Position.Direction[] getInputSides(WorldBlockProvider provider);

    /**
     * Get all sides from which may the block emit signal
     */
    Position.Direction[] getOutputSides(WorldBlockProvider provider);

    /**
     * Get emitted signal
     */
    boolean getOutputValue(WorldBlockProvider provider);

}
