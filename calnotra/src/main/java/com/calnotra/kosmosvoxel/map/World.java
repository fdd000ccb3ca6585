/*
 * Holds the voxel world: a ChunkManager that owns the chunks and a SimulationManager that runs
 * block and actor behaviours, both started in the constructor. Block reads and writes go through
 * the chunk found for a position. Immediate writes can schedule simulation of attached neighbours,
 * while concurrent writes are queued on the chunk as ChunkModification records. Buildings from
 * BuildingGenerator and trees are stamped in through tryAddBlock, which hands blocks for absent or
 * busy chunks to the chunk manager as missing blocks. Terrain renders in an opaque pass and then
 * an alpha pass, and actors are drawn only when visible from the camera.
 */
package com.calnotra.kosmosvoxel.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.GridPoint3;
import com.badlogic.gdx.math.Vector3;
import com.calnotra.kosmosvoxel.MissingBlock;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.BlockProvider;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.block.IBlockFilter;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.block.types.EarthBlock;
import com.calnotra.kosmosvoxel.block.types.GrassBlock;
import com.calnotra.kosmosvoxel.block.types.RockBlock;
import com.calnotra.kosmosvoxel.block.types.RockySandBlock;
import com.calnotra.kosmosvoxel.block.types.SandBlock;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.map.generators.BuildingGenerator;
import com.calnotra.kosmosvoxel.map.renderables.MeshRenderableProvider;
import com.calnotra.kosmosvoxel.physics.ActorBehaviour;
import com.calnotra.kosmosvoxel.physics.Player;
import com.calnotra.kosmosvoxel.settings.GlobalSettings;
import com.calnotra.kosmosvoxel.simulation.SimulationManager;
import com.calnotra.kosmosvoxel.simulation.interfaces.IBehaviour;
import com.calnotra.kosmosvoxel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class World implements IWorld {
    public static GridPoint2 equatorAPoint = new GridPoint2(1, 1), equatorBPoint = new GridPoint2(0, 3);
    /**
     * Static, so constructing any World overwrites it for all code that reads it.
     */
    public static int WATER_LEVEL = 20;

    private final ChunkManager chunkManager;
    private final SimulationManager simulationManager;
    private Player player;
    /**
     * Every actor added here is drawn by renderActors; no method here removes one.
     */
    private List<ActorBehaviour> actors;

    public World(GlobalSettings settings) {
        WATER_LEVEL = settings.getTerrain().getWaterLevel();
        actors = new ArrayList<>();

        // The chunk manager is created before the simulation manager, which receives this world;
        // both are started only after all fields are set.
        chunkManager = new ChunkManager(settings);
        simulationManager = new SimulationManager(this);

        chunkManager.startChunkUpdateThread();
        simulationManager.start();
    }

    @Override
    public void addPlayer(Player player) {
        // A null player is ignored and any previous player is kept.
        if (player == null) return;

        this.player = player;
        // Each added player gets a velocity of 0.04f.
        this.player.setVelocity(0.04f);
    }

    @Override
    public void addActor(ActorBehaviour actor) {
        actors.add(actor);

        // The actor is queued for simulation at its current translation as soon as it is added.
        scheduleSimulation(new Position(actor.translation), actor);
    }

    /**
     * Renders normal and alpha blended terrain
     *
     * @param model ModelBatch for rendering
     * @param env   Environment for rendering
     */
    public void renderTerrain(ModelBatch model, Environment env) {
        final MeshRenderableProvider provider = this.chunkManager.setupMeshRenderableProvider(model.getCamera());

        provider.setActiveChannel(MeshRenderableProvider.ChannelType.NORMAL);
        model.render(provider, env);

        // The alpha channel is drawn after the opaque pass with depth testing off. Depth testing
        // is switched back on afterwards so later draws, such as renderActors, still test depth.
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        {
            provider.setActiveChannel(MeshRenderableProvider.ChannelType.ALPHA);
            model.render(provider, env);
        }
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
    }

    public void renderActors(ModelBatch model, Environment env) {
        // Visibility is judged from the camera position only.
        for (ActorBehaviour actor : actors)
            if (actor.isVisible(model.getCamera().position))
                model.render(actor, env);
    }

    public void updatePlayer() {
        // Needs addPlayer to have stored a player first, since player is null until then.
        player.update();
    }

    public void updateChunks(Vector3 cameraPosition) {
        chunkManager.update(cameraPosition);
    }

    public void updateInputs() {
        simulationManager.updateDebugger();
    }

    @Deprecated
    public void regenerate() {
        // Only disposes the chunk manager.
        chunkManager.dispose();
    }

    @Override
    public void scheduleSimulation(Position position, IBehaviour behaviour) {
        simulationManager.queueBehaviour(position, behaviour);
    }

    @Override
    public void scheduleSimulation(Position position) {
        // The provider comes from a fresh lookup and is null when the position's chunk is not
        // loaded.
        simulationManager.queueBlockBehaviour(position, getBlockAtWorldPosition(position));
    }

    @Override
    public void scheduleSimulation(Position position, BlockProvider provider) {
        simulationManager.queueBlockBehaviour(position, provider);
    }

    @Override
    public void removeSimulation(Position position, BlockProvider provider) {
        simulationManager.removeBlockBehaviour(position, provider);
    }

    @Override
    public void scheduleSimulationFor(Position[] positions, IBlockFilter iBlockFilter) {
        // A null array or filter schedules nothing; otherwise each position is looked up and
        // scheduled only when the filter allows it.
        if (positions == null || iBlockFilter == null) return;

        for (Position position : positions) {
            final BlockProvider provider = getBlockAtWorldPosition(position);
            if (iBlockFilter.allow(provider, position))
                scheduleSimulation(position, provider);
        }
    }

    @Override
    public void changeBlockInWorld(Position position, BlockProvider provider) {
        changeBlockInWorld(position, provider, true);
    }

    @Override
    public void changeBlockInWorld(Position position, BlockProvider provider, boolean forceUpdate) {
        // A write to an unloaded chunk is dropped without notice.
        Chunk chunk = chunkManager.getChunkAt(position.getChunkPositionHash());
        if (chunk == null) return;

        chunk.changeBlock(position, provider, forceUpdate);

        // forceUpdate is also passed to the chunk, and the attached neighbours are scheduled only
        // when it is true.
        if (forceUpdate) {
            //Scheduling all attached blocks
            for (Position pos : position.getAroundAttachedBlockPositions())
                scheduleSimulation(pos);
        }
    }

    @Override
    public void changeBlockInWorldConcurrently(Position position, BlockProvider provider) {
        changeBlockInWorldConcurrently(position, provider, true);
    }

    @Override
    public void changeBlockInWorldConcurrently(Position position, BlockProvider provider, boolean forceUpdate) {
        Chunk chunk = chunkManager.getChunkAt(position.getChunkPositionHash());
        if (chunk == null) return;

        // The chunk-local coordinates are packed into chars for the modification record.
        Vector3 vPosition = position.getBlockLocalChunkPosition();
        ChunkModification mod = new ChunkModification((char) vPosition.x, (char) vPosition.y, (char) vPosition.z);
        mod.forceUpdate = forceUpdate;

        // Only the parts the provider reports as changed are copied, so a provider with neither
        // flag set yields a modification carrying just the position and forceUpdate.
        if (provider.isStateChanged())
            mod.setBlockState(provider.getState());

        if (provider.isBlockIdChanged())
            mod.setBlockId(provider.getBlockId());

        // The change is queued on the chunk rather than applied now, and no neighbours are
        // scheduled here.
        chunk.addModification(mod);
    }

    @Override
    public void checkChanges() {
        chunkManager.checkChanges();
    }

    @Override
    public WorldBlockProvider getBlockAtWorldPosition(Position position) {
        final Chunk chunk = chunkManager.getChunkAt(position.getChunkPositionHash());
        if (chunk == null) return null;

        // Each call returns a new provider holding the id and state read at this moment.
        return new WorldBlockProvider(this, position, chunk.getLocalBlockId(position), chunk.getLocalBlockState(position));
    }

    @Override
    public Block getBlockAtWorldPosition(int x, int y, int z) {
        // The chunk is chosen by x and z; their low four bits are the cell in it.
        final Chunk chunk = chunkManager.getChunkAtWorldPosition(x, z);
        if (chunk == null) return null;

        // y is passed unchanged; for x = -3 the cell is -3 & 0xF = 13.
        return chunk.getBlock(x & 0xF, y, z & 0xF);
    }

    public void createBuilding(float rootX, float rootY, float rootZ) {
        int[][] building = BuildingGenerator.createBuilding();
        drawBuilding(building, rootX, rootY, rootZ);
    }

    private void drawBuilding(int[][] building, float rootX, float rootY, float rootZ) {
        // Walls stand 6 blocks high, and the roof sits at rootY + 6.
        int wallHeight = 6;
        // A building whose roof, at rootY + wallHeight, would pass y 63 is skipped with a console
        // message.
        if (rootY + wallHeight >= Chunk.HEIGHT) {
            Debug.console("too height");
            return;
        }
        // The first pass sets the whole footprint to air for heights 0 to 5, clearing terrain
        // before any wall or floor is placed.
        for (int i = 0; i < building.length; i++) {
            for (int j = 0; j < building[0].length; j++) {
                for (int h = 0; h < wallHeight; h++) {
                    tryAddBlock(rootX + i, rootY + h, rootZ + j, BlockTypes.getBlockById(AirBlock.ID), false);
                }
            }
        }
        // Second pass: a rock roof at h = 6 over every cell, and rock at all lower heights for
        // outer walls, inner walls and the 4-valued dividers.
        for (int i = 0; i < building.length; i++) {
            for (int j = 0; j < building[0].length; j++) {
                for (int h = 0; h <= wallHeight; h++) {
                    if (h == wallHeight) {
                        tryAddBlock(rootX + i, rootY + h, rootZ + j, BlockTypes.getBlockById(RockBlock.ID), false);
                    } else {
                        if (building[i][j] == BuildingGenerator.WALL_OUT || building[i][j] == BuildingGenerator.WALL_IN || building[i][j] == 4) {
                            tryAddBlock(rootX + i, rootY + h, rootZ + j, BlockTypes.getBlockById(RockBlock.ID), false);
                        } else if (building[i][j] == BuildingGenerator.WINDOW && (h < 2 || h > 4)) {
                            tryAddBlock(rootX + i, rootY + h, rootZ + j, BlockTypes.getBlockById(RockBlock.ID), false);
                        } else if (building[i][j] == BuildingGenerator.DOOR && h > 2) {
                            tryAddBlock(rootX + i, rootY + h, rootZ + j, BlockTypes.getBlockById(RockBlock.ID), false);
                        }
                        // At h = 0, floor blocks replace the air for hall, room and door cells;
                        // other cell codes stay air.
                        if (h == 0) {
                            if (building[i][j] == BuildingGenerator.HALL) {
                                tryAddBlock(rootX + i, rootY + h, rootZ + j, BlockTypes.getBlockById(GrassBlock.ID), false);
                            } else if (building[i][j] == BuildingGenerator.ROOM) {
                                tryAddBlock(rootX + i, rootY + h, rootZ + j, BlockTypes.getBlockById(SandBlock.ID), false);
                            } else if (building[i][j] == BuildingGenerator.DOOR) {
                                tryAddBlock(rootX + i, rootY + h, rootZ + j, BlockTypes.getBlockById(RockySandBlock.ID), false);
                            }
                        }
                    }
                }
            }
        }
    }

    public void createTree(float rootX, float rootY, float rootZ) {
        try {
            // The 10-block earth trunk goes through changeBlockInWorld, so each block also
            // schedules its attached neighbours; the first height outside 0 to Chunk.HEIGHT - 1
            // ends the trunk.
            int treeTrunk = 10;
            for (int y = 0; y < treeTrunk; y++) {
                if (y + rootY >= Chunk.HEIGHT || y + rootY < 0) {
                    break;
                }
                changeBlockInWorld(new Position(rootX, y + rootY, rootZ), new BlockProvider(EarthBlock.ID));
            }

            // The crown starts directly above the trunk; crownWidth drops by one before each
            // layer, so layer 0 gets 7 rings and layer 7 gets none.
            int crownHeight = 8;
            int crownWidth = crownHeight;
            int distance = 0;

            for (int y = 0; y < crownHeight; y++) {
                crownWidth--;
                distance = 0;
                GridPoint3 pos = new GridPoint3((int) (rootX), (int) rootY + y + treeTrunk, (int) rootZ);

                // Each ring first steps pos one further in -x, then walks the four cross
                // directions, distance steps each, so ring d visits 4 × (d + 1) cells; pos carries
                // over between the rings of a layer.
                for (int d = 0; d < crownWidth; d++) {
                    distance += 1;
                    pos.x--;

                    for (int i = 0; i < 4; i++) {
                        GridPoint2 dir = Utils.getCrossDirection(i);

                        for (int j = 0; j < distance; j++) {
                            pos.x += dir.x;
                            pos.z += dir.y;

                            GridPoint3 next = new GridPoint3(pos.x, pos.y, pos.z);

                            // Crown cells outside the chunk height are skipped without ending the
                            // loops.
                            if (next.y < Chunk.HEIGHT && next.y >= 0) {
                                tryAddBlock(next.x, next.y, next.z, BlockTypes.getBlockById(EarthBlock.ID), false);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception stops the tree where it was and is logged to the console.
            Debug.consoleException(e);
        }
    }

    /**
     * Writes a block at world coordinates into its chunk, or stores it with the chunk manager as a
     * missing block for later. Local x and z are the low four bits, while the chunk key uses floor
     * division, so a negative x such as -3 falls in the chunk before 0, at local 13.
     */
    private void tryAddBlock(float x, float y, float z, Block block, boolean updateLight) {
        Chunk chunk = chunkManager.getChunkAtWorldPosition(x, z);
        int localX = ((int) (x) & 0xF);
        int localY = (int) y;
        int localZ = ((int) (z) & 0xF);
        int xToFind = (int) Math.floor(x / Chunk.WIDTH);
        int zToFind = (int) Math.floor(z / Chunk.WIDTH);

        if (chunk == null) {
            chunkManager.addMissingBlocks(Utils.hashOfPosition(xToFind, zToFind), new MissingBlock(localX, localY, localZ, block, false));
            return;
        }

        // A chunk that is ready but still updating gets the block deferred, just like a chunk that
        // is not loaded.
        if (chunk.isReady() && chunk.isUpdating()) {
            chunkManager.addMissingBlocks(Utils.hashOfPosition(xToFind, zToFind), new MissingBlock(localX, localY, localZ, block, false));
            return;
        }

        chunk.changeBlock(localX, localY, localZ, block);
    }

    @Override
    public final SimulationManager getSimulationManager() {
        return simulationManager;
    }

    @Override
    public final ChunkManager getChunkManager() {
        return chunkManager;
    }

    @Override
    public final Player getPlayer() {
        return player;
    }

    @Override
    public void save() {
        chunkManager.save();
    }
}
