package com.calnotra.kosmosvoxel.map;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.calnotra.kosmosvoxel.MissingBlock;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.map.events.ChunkUpdateSchedulerEventListener;
import com.calnotra.kosmosvoxel.map.renderables.MeshRenderableProvider;
import com.calnotra.kosmosvoxel.settings.GlobalSettings;
import com.calnotra.kosmosvoxel.utils.Utils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Class representing chunks manager which controls whole chunk pipeline. It
 * load, save, calculate visibility and update chunks.
 */
public class ChunkManager implements ChunkUpdateSchedulerEventListener {

    /**
     * Chunk view radius
     */
    private static int VISIBLE_CHUNKS = 6;
    
    /**
     * Total number of chunks
     */
    private static int TOTAL_VISIBLE_CHUNKS = 0;
    
    /**
     * Store missing blocks which wait to be added to chunk
     */
    private ConcurrentHashMap<Long, List<MissingBlock>> missingBlocks = new ConcurrentHashMap<>();

    /**
     * Lock used for synchronization purposes
     */
    private boolean lock = false;

    /**
     * Lock used for synchronization purposes
     */
    private Boolean updateLock = new Boolean(false);

    /**
     * Map where chunk are stored. Key is hash calculated from its position.
     */
    private volatile ArrayMap<Long, Chunk> chunkBuffer;

    /**
     * Queue where chunk which waits to be updated are stored
     */
    private BlockingQueue<Chunk> chunkUpdateBuffer;

    /**
     * Queue for check neighbors operation
     */
    private Queue<Chunk> checkChunkNeighborsBuffer;

    /**
     * Thread which takes chunk from chunk update buffer and updates them
     */
    private Thread chunkUpdateThread;
    
    /**
     * Number of all chunks which are ready
     */
    private int totalReadyChunks = 0;

    /**
     * Auxiliary structure which stores grid position of camera
     */
    private final Vector2 gridCameraPosition;

    /**
     * Auxiliary structure which stores previous grid position of camera
     */
    private final Vector2 prevGridCameraPosition;

    /**
     * Infinite world flag taken from terrain settings
     */
    private boolean infiniteWorld = false;
    
    /**
     * Variable which determine whether to save and load chunks
     */
    private boolean saveLoadChunks = true;
    
    /**
     * Number of chunks which are currently loaded
     */
    private int currentlyLoadedChunks = 0;

    /**
     * Auxiliary object containing rendered meshes
     */
    private MeshRenderableProvider meshRenderableProvider;

    /**
     * Sets the static view radius and total count, so every instance shares them and the last one
     * built wins. It also registers itself as the static Chunk update scheduler. The total counts
     * cells with Manhattan distance below the radius, 2n(n+1)+1 with n = radius - 1; for a radius
     * of 6 that is 2*(25+5)+1 = 61, i.e. all chunks except the boundary ring.
     */
    public ChunkManager(GlobalSettings globalSettings) {
        //Init variables
        prevGridCameraPosition = new Vector2();
        gridCameraPosition = new Vector2();

        //Get settings
        VISIBLE_CHUNKS = globalSettings.getTerrain().getVisibleRadius();
        infiniteWorld = globalSettings.getTerrain().isInfinite();
        saveLoadChunks = globalSettings.isLoadSaveEnabled();
        
        //Init map and queues
        chunkBuffer = new ArrayMap<>();
        // Shared between callers of onSchedule and the update thread, which blocks on it.
        chunkUpdateBuffer = new LinkedBlockingQueue<>();
        // Filled and drained only within a single update call.
        checkChunkNeighborsBuffer = new LinkedList<>();
        
        //Mesh rendered
        meshRenderableProvider = null;
        
        //Total chunks
        TOTAL_VISIBLE_CHUNKS = 2*(((VISIBLE_CHUNKS - 1)*(VISIBLE_CHUNKS - 1)+ (VISIBLE_CHUNKS - 1)))+1;
        
        //Set update scheduler listener
        Chunk.updateScheduler = this;
    }

    /**
     * Try to create neighbor chunk in given direction. If neighbor exist in
     * chunk buffer then this neighbor is linked with the given chunk. In case
     * neighbor does not exist in linked buffer then this neighbor is loaded 
     * from file, or if file does not exist then neighbor is generated and 
     * linked with the given chunk.
     * 
     * @param chunk given chunk. Which neighbor will be linked with the given 
     * chunk
     * @param side Neighbor direction 
     * @param readyChunks Number of chunks which are already ready
     */
    private void createChunkNeighbor(Chunk chunk, Chunk.NeighborSide side, int readyChunks) {
        //Check chunk neighbors
        if (chunk.hasNeighbor(side)) {
            return;
        }

        // The grid position stores Z in its y component.
        Vector2 gridPosition = chunk.getGridPosition();
        int gridX = (int) gridPosition.x + side.getGridShift(true, false);
        int gridZ = (int) gridPosition.y + side.getGridShift(false, true);
        long hashPosition = Utils.hashOfPosition(gridX, gridZ);

        //Check if chunk is not in border
        if (Utils.manhattanDst(gridCameraPosition, chunk.getGridPosition()) <= VISIBLE_CHUNKS
                && readyChunks < TOTAL_VISIBLE_CHUNKS) {
            //try to retrieve neighbor from chunk buffer
            Chunk tempChunk = chunkBuffer.get(Utils.hashOfPosition(gridX, gridZ));
            // An already buffered neighbor is only linked, not inserted again.
            if (tempChunk != null) {
                chunk.linkWithNeighbor(tempChunk, side);
                return;
            }

            //Try to load chunk from file
            tempChunk = saveLoadChunks ? loadChunk(hashPosition) : null;

            //If chunk cannot be loaded generate new chunk
            if (tempChunk == null) {
                tempChunk = new Chunk(gridX, gridZ);
            }

            //Link with neighbor and put into buffer
            chunk.linkWithNeighbor(tempChunk, side);
            // A loaded or newly generated chunk joins the buffer. It takes part in visibility and
            // scheduling only from the next update pass.
            chunkBuffer.put(hashPosition, tempChunk);
        }
    }

    /**
     * Setup chunk system and generate first chunk at given camera position.
     * 
     * @param cameraPosition Position where we will generate fist chunk
     */
    public void loadInitChunks(Vector3 cameraPosition) {
        //Create first chunk
        gridCameraPosition.set(MathUtils.floor(cameraPosition.x / Chunk.WIDTH),
                MathUtils.floor(cameraPosition.z / Chunk.WIDTH));
        
        //Create and load chunk
        Chunk tempChunk = null;
        // Floor, not an int cast, so negative coordinates map down. -0.5 / 16 gives grid -1, not
        // 0.
        if(saveLoadChunks) {
            tempChunk = loadChunk(Utils.hashOfPosition((int) gridCameraPosition.x, 
                (int) gridCameraPosition.y));
        }
        
        if(tempChunk == null) {
            tempChunk = new Chunk((int) gridCameraPosition.x,
                (int) gridCameraPosition.y);
        }
        
        //Put chunk to buffer
        chunkBuffer.put(Utils.hashOfPosition(tempChunk.getGridPosition()), tempChunk);
    }
    
    /**
     * Launch chunk update thread. Thread monitors queue for chunks which need to 
     * be updated.
     */
    public void startChunkUpdateThread() {
        //Init update thread
        chunkUpdateThread = new Thread(new Runnable() {

            // Runs until dispose interrupts it. take() blocks until a chunk is queued.
            @Override
            public void run() {
                while (true) {
                    try {
                        //poll for chunks that waits to be updated
                        Chunk chunk = chunkUpdateBuffer.take();

                        //Update chunk
                        Debug.startPerformanceTest("ChunkUpdate");
                        chunk.update();
                        Debug.stopPerformanceTest("ChunkUpdate");
                    } catch (InterruptedException ex) {
                        return;
                    } catch (Exception ex) {
                        // Any other exception is logged and the loop continues. One failed chunk
                        // update never stops the thread.
                        Debug.consoleException(ex);
                    }
                }
            }
        });

        //Sart thread
        chunkUpdateThread.start();
    }

    /**
     * Update chunk visibility, schedule chunk updates and create missing
     * neighbors around the camera
     * 
     * @param cameraPosition current camera position
     */
    public void update(Vector3 cameraPosition) {
        //Fetch grid position at which camera is placed and check if changed
        gridCameraPosition.set(MathUtils.floor(cameraPosition.x / Chunk.WIDTH),
                MathUtils.floor(cameraPosition.z / Chunk.WIDTH));
        
        //If current position is same as stored one and all chunks are ready to render
        //we can skip this iteration
        if (totalReadyChunks >= TOTAL_VISIBLE_CHUNKS &&
                gridCameraPosition.equals(prevGridCameraPosition)) {
            // The full pass is skipped only when all inner chunks are ready and the camera has
            // stayed in the same grid cell. Any move, or any chunk not yet ready, forces a full
            // recount.
            return;
        }

        prevGridCameraPosition.set(gridCameraPosition);

        // Recounted from zero during the pass below.
        totalReadyChunks = 0;

        //Fetch all chunks in chunk buffer
        synchronized (chunkBuffer) {
            ArrayMap.Values<Chunk> it = chunkBuffer.values();
            while (it.hasNext()) {
                Chunk chunk = it.next();

                //Calculate chunk distance from its camera
                int distance = Utils.manhattanDst(gridCameraPosition, chunk.getGridPosition());

                //If chunk is visible we add it to rendered list
                if (distance <= VISIBLE_CHUNKS) {
                    chunk.setVisibility(Chunk.Visibility.VISIBLE);
                    // This branch already has distance <= radius, so this is true only at exactly
                    // the radius, the outer ring.
                    chunk.setAsBoundaryChunk(distance >= VISIBLE_CHUNKS);
                    checkChunkNeighborsBuffer.add(chunk);
                } else {
                    chunk.setVisibility(Chunk.Visibility.NOT_VISIBLE);

                    //Save chunk
                    if (saveLoadChunks) {
                        saveChunk(chunk);
                    }
                    
                    //Schedule dispose operation
                    chunk.scheduleDispose();
                    // Removing through the iterator keeps the iteration valid. The removed chunk is
                    // queued for its dispose only; the rest of the pass is for the chunks kept.
                    it.remove();
                    onSchedule(chunk);
                    continue;
                }

                //check if chunk is ready for updates
                if (chunk.isReady()) {
                    // Boundary chunks are never counted, so the count matches the total, which
                    // also excludes the boundary ring.
                    if (!chunk.isBoudaryChunk()) {
                        if (chunk.checkUpdateState(Chunk.UpdateState.READY)) {
                            totalReadyChunks++;
                        }
                    }
                } else if (chunk.checkNeigborsState(Chunk.State.TERRAIN_CREATED)) {
                    // A chunk that is not ready asks for its update only once every neighbor has
                    // reached TERRAIN_CREATED.
                    chunk.scheduleUpdate();
                }

                //Add chunk to update buffer
                if (!chunk.checkUpdateState(Chunk.UpdateState.READY)
                        && !chunk.checkUpdateState(Chunk.UpdateState.WAITING)) {
                    // The queue is unbounded, so this never blocks. The same chunk is queued again
                    // on each later pass until it reaches READY or WAITING.
                    onSchedule(chunk);
                }
            }
        }

        //Create chunk's neighbors
        while (!checkChunkNeighborsBuffer.isEmpty()) {
            // All four calls get the count as it stood after the pass. Neighbors created here are
            // not expanded until the next update call.
            Chunk chunk = checkChunkNeighborsBuffer.poll();
            createChunkNeighbor(chunk, Chunk.NeighborSide.LEFT, totalReadyChunks);
            createChunkNeighbor(chunk, Chunk.NeighborSide.RIGHT, totalReadyChunks);
            createChunkNeighbor(chunk, Chunk.NeighborSide.FRONT, totalReadyChunks);
            createChunkNeighbor(chunk, Chunk.NeighborSide.BACK, totalReadyChunks);
        }
        checkChunkNeighborsBuffer.clear();
    }

    public void checkChanges() {
        //Fetch all chunks in chunk buffer
        synchronized (chunkBuffer) {
            ArrayMap.Values<Chunk> it = chunkBuffer.values();
            while (it.hasNext()) {
                Chunk chunk = it.next();

                //Apply modification
                chunk.applyModification();
            }
        }
    }
        
    /**
     * Add missing blocks
     * 
     * @param possition Chunk where missing block should be added
     * @param missing Missing block
     */
    public void addMissingBlocks(long possition, MissingBlock missing) {
        List<MissingBlock> blocks = missingBlocks.get(possition);
        
        if(blocks == null) {
            // A synchronized list, because blocks may be appended while a pass is removing applied
            // ones.
            blocks = Collections.synchronizedList(new ArrayList<MissingBlock>());
            blocks.add(missing);
            missingBlocks.put(possition, blocks);
        } else {
            blocks.add(missing);
        }
    }

    /**
     * try to append all missing blocks
     */
    public void tryAppendMissingBlocks() {
        // A plain flag, so a nested call made during a pass returns at once without appending
        // anything.
        if (!lock) {
            lock = true;
            // Entries whose chunk is not in the buffer are kept until that chunk appears.
            for (Map.Entry<Long, List<MissingBlock>> entry : missingBlocks.entrySet()) {
                Long key = entry.getKey();
                Chunk chunk = getChunkAt(key);
                if (chunk == null) {
                    continue;
                }
                List<MissingBlock> blocks = entry.getValue();
                // Removing at i shifts the rest left, so i is stepped back to revisit the same
                // index. With [a, b], a is applied and removed, i returns to 0, then b is applied.
                // Null entries are skipped and stay in the list.
                for (int i = 0; i < blocks.size(); i++) {
                    MissingBlock block = blocks.get(i);
                    if (block != null) {
                        chunk.setBlock(block.getX(), block.getY(), block.getZ(), block.getBlock());
                        blocks.remove(i);
                        i--;
                    }
                }

                if (blocks.isEmpty()) {
                    // Removes the entry only if the key still maps to this very list.
                    missingBlocks.remove(key, blocks);
                }

            }
            lock = false;
        }
    }

    /**
     * Save given chunk to file.
     * 
     * @param chunk Given chunk which should be saved.
     */
    private void saveChunk(Chunk chunk) {
        // A chunk without its terrain yet is not written: it would load back as air. Of the
        // others, only the log depends on the change flag.
        if(!chunk.checkAtLeastState(Chunk.State.TERRAIN_CREATED_OUTSIDE)) {
            return;
        }
        if(chunk.isChunkChanged()) {
            Debug.console("Save chunk: ", chunk.getGridPosition().x, " ", chunk.getGridPosition().y);
        }
        
        ChunkOutputFile cho = new ChunkOutputFile(chunk);
        cho.save();
        cho.close();
    }
    
    /**
     * Load chunk from file
     * 
     * @param hashPosition hashed position of wanted chunk
     * @return If chunk data are found it is returned otherwise null value is returned
     */
    private Chunk loadChunk(long hashPosition) {
        Chunk chunk = null;
        
        try {
            //Load chunk from input file
            ChunkInputFile chi = new ChunkInputFile(hashPosition);  
            chunk = chi.load();
            
            //Close chunk input file
            chi.close();
        } catch (FileNotFoundException ex) {
            // A missing file yields null, and the caller generates a new chunk instead. load()
            // itself may also return null.
            return null;
        }
        
        if(chunk != null) {
            Debug.console("Load chunk: ", chunk.getGridPosition().x, " ", chunk.getGridPosition().y);
        }
        return chunk;
    }
    
    /**
     * Retrieve chunk at a given world position. If chunk does not exist then
     * null is returned
     * 
     * @param worldPositionX X component of given position
     * @param worldPositionZ Z component of given position 
     * @return chunk at given position
     */
    public Chunk getChunkAtWorldPosition(float worldPositionX, float worldPositionZ) {
        // Each chunk spans 16 world units, and flooring keeps negative positions in the correct
        // cell.
        return getChunkAtGridPosition(
                MathUtils.floor(worldPositionX / Chunk.WIDTH), 
                MathUtils.floor(worldPositionZ / Chunk.WIDTH));
    }
    
    /**
     * Retrieve chunk at a given grid position. If chunk does not exist then
     * null is returned
     * 
     * @param gridX X component of given position
     * @param gridZ Z component of given position 
     * @return chunk at given position
     */
    public Chunk getChunkAtGridPosition(int gridX, int gridZ) {
        return getChunkAt(Utils.hashOfPosition(gridX, gridZ));
    }
    
    /**
     * Retrieve chunk at a given hash position
     * 
     * @param positionHash Hash representation of given position
     * @return chunk at given position
     */
    public Chunk getChunkAt(long positionHash) {
        // Null when no chunk at that position is buffered.
        return chunkBuffer.get(positionHash);
    }
    
    /**
     * Get view range of chunk (The visible chunks number along camera X and Y
     * axes)
     * 
     * @return view range of chunk
     */
    public int getViewRange() {
        return VISIBLE_CHUNKS;
    }

    /**
     * Set meshRenderableProvider to the given set value
     * 
     * @param provider New mesh renderable provider
     */
    public void setRenderableProvider(MeshRenderableProvider provider) {
        meshRenderableProvider = provider;
    }
    
    /**
     * Setup mesh renderable provider which will be used to send chunk data to GPU.
     * Provider is regenerated to be match current view frustum
     * 
     * @param camera camera which id used to calculate view frustum
     * @return provider for rendering
     */
    public MeshRenderableProvider setupMeshRenderableProvider(Camera camera) {
        //Clear rendered meshes
        meshRenderableProvider.clearRenderedMeshes(MeshRenderableProvider.ChannelType.NORMAL);
        // Both channels are emptied before refilling, so meshes from the previous frame never
        // remain. setRenderableProvider must have been called first, because the provider starts
        // as null.
        meshRenderableProvider.clearRenderedMeshes(MeshRenderableProvider.ChannelType.ALPHA);
        
        //Fetch all chunks from chunk buffer
        synchronized(chunkBuffer) {
            for(Chunk chunk : chunkBuffer.values()) {                        
                //If chunk is visible add it to rendered list
                if(chunk.checkVisibility(Chunk.Visibility.NOT_VISIBLE)) {
                    // Only chunks marked NOT_VISIBLE are skipped.
                    continue;
                }
                
                //Render mesh to mesh rendered list. Real rendere is done
                //by LibGDX
                chunk.renderMeshes(camera, meshRenderableProvider);
            }
        }
        
        return meshRenderableProvider;
    }

    public void dispose() {
        if (chunkUpdateThread != null) {
            chunkUpdateThread.interrupt();
        }
    }
    
    /**
     * Put chunk to chunk update queue
     * 
     * @param chunk chunk which should be updated
     */
    @Override
    public void onSchedule(Chunk chunk) {
        // A null chunk is ignored.
        if(chunk != null) {
            //Update chunk
            try {
                chunkUpdateBuffer.put(chunk);
            } catch(InterruptedException e) {
                Debug.consoleException(e);
            }
        }
    }
    
    /**
     * Save all loaded chunk from chunk buffer
     */
    public void save() {
        // Writes every buffered chunk, changed or not.
        for(Iterator it = chunkBuffer.iterator(); it.hasNext();) {
            ObjectMap.Entry<Long, Chunk> entry = (ObjectMap.Entry<Long, Chunk>) it.next();

            //Save chunk
            saveChunk(entry.value);
        }
    }
}
