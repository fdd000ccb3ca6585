package com.calnotra.kosmosvoxel.block;

import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;

/**
 * Block provider that knows where it was read from, so it can write itself back.
 */
public class WorldBlockProvider extends BlockProvider {

    private IWorld world;
    private Position position;

    /**
     * @param world may be null when the provider is only read, changeBlockInWorld then fails
     */
    public WorldBlockProvider(IWorld world, Position position, byte blockId, BlockState state) {
        super(blockId, state);
        this.world = world;
        this.position = position;
    }

    public IWorld getWorld() {
        return world;
    }

    public Position getPosition() {
        return position;
    }

    /**
     * Writes id and state into the world at the position it was read from.
     *
     * @param forceUpdate also update the chunk mesh and reschedule the attached blocks
     */
    public void changeBlockInWorld(boolean forceUpdate) {
        world.changeBlockInWorld(position, this, forceUpdate);
    }
}
