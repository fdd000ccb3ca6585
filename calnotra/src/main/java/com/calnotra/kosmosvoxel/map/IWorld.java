package com.calnotra.kosmosvoxel.map;

import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.BlockProvider;
import com.calnotra.kosmosvoxel.block.IBlockFilter;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.physics.ActorBehaviour;
import com.calnotra.kosmosvoxel.physics.Player;
import com.calnotra.kosmosvoxel.simulation.SimulationManager;
import com.calnotra.kosmosvoxel.simulation.interfaces.IBehaviour;

/**
 * Access to the blocks, simulations, actors and player of a world.
 */
public interface IWorld {

    void addPlayer(Player player);

    void addActor(ActorBehaviour actor);

    void scheduleSimulation(Position position, IBehaviour behaviour);

    /**
     * Queues the behaviour of the block found at position.
     */
    void scheduleSimulation(Position position);

    void scheduleSimulation(Position position, BlockProvider provider);

    void removeSimulation(Position position, BlockProvider provider);

    /**
     * Queues the blocks at positions that the filter allows.
     */
    void scheduleSimulationFor(Position[] positions, IBlockFilter iBlockFilter);

    /**
     * Writes the block now and reschedules the attached neighbours.
     */
    void changeBlockInWorld(Position position, BlockProvider provider);

    void changeBlockInWorld(Position position, BlockProvider provider, boolean forceUpdate);

    /**
     * Queues the change on the chunk instead of writing it now.
     */
    void changeBlockInWorldConcurrently(Position position, BlockProvider provider);

    void changeBlockInWorldConcurrently(Position position, BlockProvider provider, boolean forceUpdate);

    void checkChanges();

    /**
     * @return id and state of the block at position, or null when its chunk is not loaded
     */
    WorldBlockProvider getBlockAtWorldPosition(Position position);

    Block getBlockAtWorldPosition(int x, int y, int z);

    SimulationManager getSimulationManager();

    ChunkManager getChunkManager();

    Player getPlayer();

    void save();
}
