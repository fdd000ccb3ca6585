/*
 * Holds one 16 x 64 x 16 column of voxel terrain: block ids in a flat byte array, per-block
 * sunlight in a char array, sparse per-layer block states, pending modifications, and four solid
 * and four transparent meshes, one per 16-block sector. update() drives the chunk through the
 * State enum. An INITIALIZED chunk generates its own terrain, or setupTerrain is fed sector maps;
 * sunlight is then flooded from a queue, and a later UPDATE builds the meshes and sets READY.
 * Edits through changeBlock and applyModification mark sectors dirty and, once READY, call
 * scheduleForceUpdate, which flags UPDATE and notifies the static updateScheduler. Reads and light
 * that cross an edge go through the four linked neighbors, which linkWithNeighbor sets pairwise
 * and dispose unlinks.
 */
package com.calnotra.kosmosvoxel.map;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.google.common.base.Objects;
import com.calnotra.kosmosvoxel.BoxMesh;
import com.calnotra.kosmosvoxel.VoxelMesh;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.BlockProvider;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.block.IBlockFilter;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.block.types.FlowerRedBlock;
import com.calnotra.kosmosvoxel.block.types.FlowerYellowBlock;
import com.calnotra.kosmosvoxel.block.types.GrassBlock;
import com.calnotra.kosmosvoxel.block.types.MushroomBrownBlock;
import com.calnotra.kosmosvoxel.block.types.MushroomRedBlock;
import com.calnotra.kosmosvoxel.block.types.StrawBlock;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.map.events.ChunkUpdateSchedulerEventListener;
import com.calnotra.kosmosvoxel.map.exceptions.BlockFilteredOutException;
import com.calnotra.kosmosvoxel.map.exceptions.BlockNotFoundException;
import com.calnotra.kosmosvoxel.map.generators.TerrainGenerator;
import com.calnotra.kosmosvoxel.map.light.LightNode;
import com.calnotra.kosmosvoxel.map.renderables.MeshRenderableProvider;
import com.calnotra.kosmosvoxel.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

public class Chunk {
	/**
	 * Lifecycle stages compared by ordinal in checkAtLeastState, so this order matters: DISPOSED
	 * ranks below INITIALIZED, and a disposed chunk fails every at-least test from INITIALIZED up.
	 */
	public enum State
	{
		NONE,
		DISPOSED,
		INITIALIZED,
		TERRAIN_CREATED_OUTSIDE,
		TERRAIN_CREATED,
		READY;
	}
	
	/**
	 * Drives update(): UPDATE performs the next step of work, WAITING and READY do nothing, and
	 * DISPOSE frees the chunk. Every value except READY counts as updating in isUpdating().
	 */
	public enum UpdateState
	{
		NONE,
		DISPOSE,
		WAITING,
		UPDATE,
		READY;
	}
	
	public enum Visibility
	{
		NOT_VISIBLE,
		VISIBLE;
	}
	
	/**
	 * Ordinals 0 to 3 double as indexes into the neighbors array, so LEFT, RIGHT, FRONT and BACK
	 * must keep this order. UNDEFINED (4) marks a coordinate inside the chunk.
	 */
	public enum NeighborSide
	{
		LEFT, RIGHT, FRONT, BACK, UNDEFINED;
		
		public static NeighborSide getOpposite(NeighborSide side)
		{
			return getOpposite(side.ordinal());
		}
		
		/**
		 * Swaps 0 with 1 (LEFT/RIGHT) and 2 with 3 (FRONT/BACK). Any other ordinal, UNDEFINED
		 * included, yields UNDEFINED.
		 */
		public static NeighborSide getOpposite(int side)
		{
			switch(side)
			{
			case 0: return NeighborSide.RIGHT;
			case 1: return NeighborSide.LEFT;
			case 2: return NeighborSide.BACK;
			case 3: return NeighborSide.FRONT;
			default: return NeighborSide.UNDEFINED;
			}
		}
		
		/**
		 * Returns the grid step toward this side on the requested axis: LEFT with x gives -1,
		 * FRONT with z gives +1, and a side on the other axis gives 0. This matches
		 * getNeighborSide, where x below 0 is LEFT and z at or past WIDTH is FRONT.
		 */
		public int getGridShift(boolean x, boolean z)
		{
			switch(this)
			{
			case LEFT: return x ? -1 : 0;
			case RIGHT: return x ? 1 : 0;
			case FRONT: return z ? 1 : 0;
			case BACK: return z ? -1 : 0;
			default: return 0;
			}
		}
	}
	
	//-----------------------------------
	// Static stuff
	//-----------------------------------
	public static final int MAX_NEIGHBORS = 4;
	
	public static final int WIDTH = 16;
	public static final int HEIGHT = 64;
	public static final int SECTOR_HEIGHT = 16;
	/**
	 * 64 / 16 gives 4 sectors, each with its own solid mesh, its own alpha mesh and its own dirty
	 * flags.
	 */
	public static final int NUMBER_OF_SECTORS = HEIGHT / SECTOR_HEIGHT;

	/**
	 * Full sunlight, 15, the largest value that fits the four-bit field setSunlight writes.
	 */
	public static final char LIGHT    = 0x000f;
	public static final char DARKNESS = 0x0000;
	
	private static int updatephase = 0;	
	
	/**
	 * Static and shared by all chunks. scheduleForceUpdate calls it without a null check, so it
	 * must be set before any READY chunk is edited.
	 */
	public static ChunkUpdateSchedulerEventListener updateScheduler = null;
	
	//-----------------------------------
	// Properties
	//-----------------------------------
	private final Object syncToken = new Object();
	
	public volatile State state = State.NONE;
	public volatile UpdateState updateState = UpdateState.NONE;
	private volatile Visibility visibility = Visibility.NOT_VISIBLE;
	
	/**
	 * Per-sector dirty flags set by edits. recalculateMesh clears sectorUpdated for all four
	 * sectors; sectorChanged is read through isSectorChanged.
	 */
	private volatile boolean[] sectorUpdated;
	private volatile boolean[] sectorChanged;
	/**
	 * Block ids, one byte per block, indexed by getLocationInArray: 16 * 16 * 64 = 16384 entries.
	 */
	private volatile byte[] map;
	/**
	 * One char per block. Bits 4 to 7 hold sunlight (0 to 15), and setSunlight leaves the low four
	 * bits untouched.
	 */
	private volatile char[] lightMap;
	private volatile boolean[] heightMap;
	
	/**
	 * Minimum corner in world units: the grid position times WIDTH, with y always 0.
	 */
	private final Vector3 worldPosition;
	private final Vector2 gridPosition;

	protected List<VoxelMesh> meshes;
	protected List<VoxelMesh> alphaMeshes;
	/**
	 * Shared by all chunks. Each constructor replaces it with a new generator seeded by the
	 * current time.
	 */
	protected static Random random;
	
	/**
	 * Sparse block states keyed by local y. Each row holds WIDTH * WIDTH states indexed x * 16 +
	 * z, and is created only when a non-null state is first stored at that height.
	 */
	private Map<Integer, BlockState[]> blockStates;
	/**
	 * Counts setBlock calls that finish without an exception, terrain generation included, so one
	 * full terrain setup adds 16384.
	 */
	private int blockCounter = 0;
	private boolean active = true;
	private boolean chunkChanged;
	
	private boolean boundaryChunk = false;
	/**
	 * Set through setInUpdateQueue and cleared at the end of update(). While it is set,
	 * scheduleForceUpdate does nothing, so the scheduler is not notified again.
	 */
	private boolean inUpdateQueue = false;
	
	/**
	 * Indexed by NeighborSide ordinal, with null slots meaning no linked chunk. dispose sets the
	 * array itself to null, which is why the neighbor accessors test it.
	 */
	private Chunk[] neighbors;
	/**
	 * Raised by setNeighbor up to MAX_NEIGHBORS and lowered by removeNeighbor; hasAllNeighbors
	 * compares it with 4.
	 */
	private int numberOfNeighbors;
	
	/**
	 * Cells whose sunlight was just raised, waiting to spread to their six adjacent cells in
	 * sunlightPropagation. Neighbor chunks add nodes to this queue too.
	 */
	private Queue<LightNode> sunlightQueue;
	
	/**
	 * Pending edits keyed by their hashCode, so a second modification with the same hash replaces
	 * the first. Reads check them before the map until applyModification writes them in.
	 */
	private Map<Integer, ChunkModification> modifications;
	
	//=============================================================================================
	// Constructor
	//==============================================================================================	
	public Chunk(int chunkPosX, int chunkPosZ)
	{
		// SET POSITION
		worldPosition = new Vector3(chunkPosX * WIDTH, 0, chunkPosZ * WIDTH);
		// worldPosition above scales the grid position by WIDTH: grid (-2, 3) gives the corner
		// (-32, 0, 48).
		gridPosition  = new Vector2(chunkPosX, chunkPosZ);
		
		// SETUP FIELDS
		chunkChanged = false;
		sectorChanged = new boolean[NUMBER_OF_SECTORS];
		sectorUpdated = new boolean[NUMBER_OF_SECTORS];
		map = new byte[WIDTH * WIDTH * HEIGHT];
		lightMap = new char[WIDTH * WIDTH * HEIGHT];
		heightMap = new boolean[WIDTH * WIDTH * HEIGHT];
		
		// PRE SETUP STUFF
		Arrays.fill(lightMap, DARKNESS); // Initialize empty light map
		Arrays.fill(heightMap, false); // Initialize height map
		Arrays.fill(sectorUpdated, false);
		blockStates = new HashMap<Integer, BlockState[]>();
		
		random = new Random(System.currentTimeMillis());
		
		// MESHES
		meshes = Collections.synchronizedList(new ArrayList<VoxelMesh>());		
		// One solid and one alpha mesh per sector. recalculateMesh fetches them by sector index,
		// so both lists must hold exactly NUMBER_OF_SECTORS entries.
		for(int i = 0; i < NUMBER_OF_SECTORS; i++)
			meshes.add(new VoxelMesh());
		
		alphaMeshes = Collections.synchronizedList(new ArrayList<VoxelMesh>());		
		for(int i = 0; i < NUMBER_OF_SECTORS; i++)
			alphaMeshes.add(new VoxelMesh());
		
		// NEIGHBORS		
		numberOfNeighbors = 0;
		neighbors = new Chunk[MAX_NEIGHBORS];
		Arrays.fill(neighbors, null);
		
		Arrays.fill(lightMap, '\0');
		sunlightQueue = new LinkedList<LightNode>();
		
		// OTHER PROPERTIES
		modifications = new HashMap<Integer, ChunkModification>();		
		
		// Initialized chunk
		state = State.INITIALIZED;		
		// Leaves updateState at UPDATE, so the first update() call generates terrain through the
		// INITIALIZED branch.
		scheduleUpdate();
	}
	
	//=============================================================================================
	// Getters
	//==============================================================================================		
	public List<VoxelMesh> getMeshes()
	{
		return meshes;
	}
	
	public List<VoxelMesh> getAlphaMeshes()
	{
		return alphaMeshes;
	}
	
	public Vector3 getWorldPosition()
	{
		return worldPosition;
	}
	
	public Vector2 getGridPosition()
	{
		return gridPosition;
	}
	
	//=============================================================================================
	// Modifications
	//=============================================================================================
	public void addModification(ChunkModification modification)
	{
		// Null or invalid modifications are ignored.
		if(modification == null || !modification.isValid())
			return;		
		
		modifications.put(modification.hashCode(), modification);
	}
	
	public void applyModification()
	{
		// Runs only once the chunk is READY and not marked for disposal. Until then edits stay
		// pending, and reads still see them through checkForModifications.
		if(!hasUnappliedModifications() || updateState == UpdateState.DISPOSE|| !isReady())
			return;
		
		boolean update = false;
		for(Map.Entry<Integer, ChunkModification> entry : modifications.entrySet())
		{
			ChunkModification modification = entry.getValue();
			
			// If any one modification asks for a forced update, the chunk is rescheduled after the
			// loop; setBlock itself does not schedule.
			update = update || modification.forceUpdate;
			
			if(modification.isBlockIdSet())
			{
				 // The block id is written before the state, so a modification carrying both ends
				 // with both in place.
				 setBlock(modification.getX(), modification.getY(), modification.getZ(), 
						 BlockTypes.getBlockById(modification.getBlockId()));
			}
			
			if(modification.isBlockStateSet())
			{
				setBlockState(modification.getX(), modification.getY(), modification.getZ(), 
						modification.getBlockState());						 
			}
			
			chunkChanged = true;
			sectorChanged[getSectorIndex(modification.getY())] = true;
			sectorUpdated[getSectorIndex(modification.getY())] = true;
		}
		
		// Clearing after the loop, rather than removing entries during it, keeps the entry-set
		// iteration valid.
		modifications.clear();
		
		if(update)
			scheduleForceUpdate();
	}
	
	private boolean hasUnappliedModifications()
	{
		return !modifications.isEmpty();
	}
	
	/**
	 * Builds the key from x, y and z cast to char, using Guava's Objects.hashCode. A pending
	 * modification is found only if its own hashCode equals this value for the same coordinates.
	 */
	private ChunkModification checkForModifications(int x, int y, int z)
	{
		if(!hasUnappliedModifications())
			return null;
		
		return modifications.get(Objects.hashCode((char)x, (char)y, (char)z));
	}
	
	//=============================================================================================
	// Block manipulations
	//=============================================================================================	
	public void changeBlock(int localX, int localY, int localZ, Block block)
	{
		// Coordinates past an x or z edge are handed to the neighbor on that side. getNeighborSide
		// tests x first, so (16, y, -1) goes to RIGHT.
		if(outsideThisChunkBounds(localX, localZ))
		{			
			Chunk chunk = getNeighbor(localX, localZ);
			
			if(chunk != null)
			{
				// Masking maps -1 to 15 and 16 to 0. Past both edges the x-side neighbor is chosen
				// and z is left unmasked, so that neighbor forwards once more, to the diagonal
				// chunk. Without a linked neighbor the change is dropped.
				final int normalizedX = localX & 0xf;
				final int normalizedZ = localX < 0 || localX >= WIDTH ? localZ : localZ & 0xf;
				
				chunk.changeBlock(normalizedX, localY, normalizedZ, block);
			}			
			
			return;
		}
		
		// Heights outside 0..63 are dropped silently.
		if(outsideHeightBounds(localY))
			return;
		
		// Marks the sector holding localY as dirty; for example, y = 37 marks sector 2.
		chunkChanged = true;
		sectorChanged[getSectorIndex(localY)] = true;
		sectorUpdated[getSectorIndex(localY)] = true;
		setBlock(localX, localY, localZ, block);
		// Queues a mesh rebuild only when the chunk is READY and not already queued.
		scheduleForceUpdate();
	}
	
	/**
	 * Takes coordinates from the Position's block-local chunk position, so no neighbor forwarding
	 * happens here.
	 */
	public void changeBlock(Position position, BlockProvider provider, boolean forceUpdate)
	{
		Vector3 localPos = position.getBlockLocalChunkPosition();
		int localY = (int) localPos.y;
		int localX = (int) localPos.x;
		int localZ = (int) localPos.z;			
		
		if(outsideHeightBounds(localY))
			return;
		
		// Sector flags are set whenever the provider carries a block or a state, even if the block
		// id does not change.
		if(provider.hasBlock() || provider.hasState())
		{
			chunkChanged = true;
			sectorChanged[getSectorIndex(localY)] = true;
			sectorUpdated[getSectorIndex(localY)] = true;
		}		
				
		// The current id comes from getLocalBlockId, which already reflects pending modifications.
		// Re-placing the same id writes nothing and does not by itself force an update.
		if(provider.hasBlock() && provider.getBlockId() != getLocalBlockId(position))
		{			
			setBlock(localX, localY, localZ, provider.getBlock());			
			forceUpdate = true;
		}			
		
		// Always runs, so a provider without a state clears any stored state at that cell if its
		// row exists.
		setBlockState(position, provider.getState());
		
		if(forceUpdate)
			scheduleForceUpdate();
	}
	
	public boolean isChunkChanged()
	{
		return chunkChanged;
	}		
	
	/**
	 * Any index outside 0..3 reads as unchanged instead of throwing.
	 */
	public boolean isSectorChanged(int index)
	{
		if(index < 0 || index >= NUMBER_OF_SECTORS)
			return false;
		
		return sectorChanged[index];
	}
	
	/**
	 * Copies one 16-layer slice into a new array with the same layout, re-basing y: sector 2
	 * covers y 32 to 47, which land at local y 0 to 15. Returns null for an index outside 0..3.
	 */
	public byte[] getSectorMap(int index)
	{
		if(index < 0 || index >= NUMBER_OF_SECTORS)
			return null;
		
		int start = index * SECTOR_HEIGHT;
		int end = start + SECTOR_HEIGHT;
		byte[] sectorMap = new byte[WIDTH * WIDTH * SECTOR_HEIGHT];
		
		for(int y = start; y < end; y++)
			for(int x = 0; x < WIDTH; x++)
				for(int z = 0; z < WIDTH; z++)
					sectorMap[getLocationInArray(x, y % SECTOR_HEIGHT, z)] = map[getLocationInArray(x, y, z)];
					
		return sectorMap;
	}
	
	/**
	 * Writes the id without a bounds check. An out-of-range y or a null block raises an exception,
	 * which is caught and logged, and blockCounter is then not incremented.
	 */
	public void setBlock(int localX, int localY, int localZ, Block block)
	{		
		try
		{			
			map[getLocationInArray(localX, localY, localZ)] = block.getId();
			
			// Sets the cell to full sunlight 15 and queues it when the block is in the top layer,
			// is transparent, or the cell already holds any sunlight; an opaque block placed in a
			// lit cell therefore gets 15 as well. Light only spreads once sunlightPropagation
			// drains the queue.
			if(localY == HEIGHT - 1 || block.getOpacity() < 1 || getSunlight(localX, localY, localZ) != DARKNESS)
			{
				setSunlight(localX, localY, localZ, LIGHT);
				// The largest index, 16383, fits in a short.
				addSunlightQueue(new LightNode((short)getLocationInArray(localX, localY, localZ)));
			}
			
			// Has an effect only on READY chunks, so terrain setup does not trigger rebuilds in
			// neighbors.
			notifyNeighborAboutBorderChange(localX, localY, localZ);
			blockCounter++;
		}
		catch(Exception e)
		{
			Debug.console(String.format("x=%d y=%d z=%d", localX, localY, localZ));
			Debug.consoleException(e);
		}		
	}

	/**
	 * Marks all four sectors for rebuild. Does nothing before the chunk is READY.
	 */
	public void forceUpdateMesh()
	{
		if(!isReady())
			return;
		
		for(int i = 0; i < NUMBER_OF_SECTORS; i++)
			sectorUpdated[i] = true;
				
		scheduleForceUpdate();
	}
	
	public void forceUpdateMeshForSector(int y)
	{
		if(!isReady())
			return;
		
		if(outsideHeightBounds(y))
			return;
		
		sectorUpdated[getSectorIndex(y)] = true;
		scheduleForceUpdate();
	}
	
	/**
	 * Creates and registers an empty row for a height below HEIGHT. Returns null otherwise, which
	 * setBlockState treats as nothing to do.
	 */
	private BlockState[] newBlockStateRow(int localY)
	{
		if(localY >= HEIGHT)
			return null;
		
		BlockState[] states = new BlockState[WIDTH * WIDTH];
		blockStates.put(localY, states);
		
		return states;
	}
	
	public void setBlockState(Position position, BlockState state)
	{
		Vector3 localPos = position.getBlockLocalChunkPosition();
		int localY = (int) localPos.y;
		int localX = (int) localPos.x;
		int localZ = (int) localPos.z;
		
		setBlockState(localX, localY, localZ, state);
	}
	
	public void setBlockState(int localX, int localY, int localZ, BlockState state)
	{
		BlockState[] row;
		// A null state never creates a row; it only clears a cell in an existing row.
		if(!blockStates.containsKey(localY) && state != null)
			row = newBlockStateRow(localY);
		else
			row = blockStates.get(localY);
			
		if(row == null)
			return;
		
		// x and z are not masked here, so callers pass local 0..15. For example, x = 3 and z = 7
		// give slot 55, and an index of 256 or more is dropped.
		int index = localX * WIDTH + localZ;
		
		if(index >= WIDTH * WIDTH)
			return;

		row[index] = state;
	}	
	
	public BlockState getLocalBlockState(int x, int y, int z)
	{	
		// Masking makes coordinates from a neighbor's lookup work locally: -1 becomes 15 and 16
		// becomes 0. A pending modification that carries a state overrides the stored one.
		x &= 0xf;
		z &= 0xf;
		
		ChunkModification mod = checkForModifications(x, y, z);
		
		if(mod != null && mod.isBlockStateSet())
			return mod.getBlockState();
		
		if(!blockStates.containsKey(y))
			return null;
		
		BlockState[] row = blockStates.get(y);
			
		if(row == null || x >= WIDTH || z >= WIDTH)
			return null;
		
		return row[x * WIDTH + z];
	}
	
	public BlockState getLocalBlockState(Position position)
	{		
		Vector3 localPos = position.getBlockLocalChunkPosition();		
		
		return getLocalBlockState((int) localPos.x, (int) localPos.y, (int) localPos.z);
	}
	
	/**
	 * Resolves the Position's chunk-relative coordinates. Values outside 0..15 are looked up
	 * through the neighbor.
	 */
	public BlockState getBlockStateSafe(Position position) throws BlockNotFoundException
	{		
		Vector3 vpos = position.getBlockChunkPosition();
		return getBlockStateSafe((int) vpos.x, (int) vpos.y, (int) vpos.z);
	}
	
	/**
	 * Throws BlockNotFoundException for a y outside 0..63, or when the owning neighbor is missing
	 * or not READY. getLocalBlockState masks the unmasked x and z itself.
	 */
	public BlockState getBlockStateSafe(int x, int y, int z) throws BlockNotFoundException
	{			
		if(outsideHeightBounds(y))
			throw new BlockNotFoundException(x, y, z);
		
		if(!outsideThisChunkBounds(x, z))
			return getLocalBlockState(x, y, z);
		
		Chunk neighbor = getNeighbor(x, z);
		
		if(neighbor != null && neighbor.isReady())
			return neighbor.getLocalBlockState(x, y, z);				
		
		throw new BlockNotFoundException(x, y, z);
	}
	
	public List<BlockProvider> getBlockProviderSafe(Position[] positions) throws BlockNotFoundException
	{
		return getBlockProviderSafe(positions, null);
	}
	
	/**
	 * Filtered-out positions are skipped. A position that cannot be resolved ends the whole call
	 * with BlockNotFoundException, and no partial list is returned.
	 */
	public List<BlockProvider> getBlockProviderSafe(Position[] positions, IBlockFilter filter) throws BlockNotFoundException
	{
		List<BlockProvider> providers = new ArrayList<BlockProvider>();
		
		for(Position pos : positions)
		{
			try
			{
				providers.add(getBlockProviderSafe(pos, filter));
			}
			catch(BlockFilteredOutException e){}
		}
		
		return providers;
	}
	
	public BlockProvider getBlockProviderSafe(Position position) throws BlockNotFoundException, BlockFilteredOutException
	{
		return getBlockProviderSafe(position, null);
	}
	
	/**
	 * The id and the state are both read through the safe lookups, so either can throw before the
	 * filter runs. A null filter accepts everything.
	 */
	public BlockProvider getBlockProviderSafe(Position position, IBlockFilter filter) throws BlockNotFoundException, BlockFilteredOutException
	{
		BlockProvider provider = new BlockProvider(getBlockIdSafe(position), getBlockStateSafe(position));
		
		if(filter != null && !filter.allow(provider, position))
			throw new BlockFilteredOutException();
		
		return provider;
	}
	
	public BlockProvider getLocalBlockProvider(Position position)
	{
		return new BlockProvider(getLocalBlockId(position), getLocalBlockState(position));
	}
	
	/**
	 * filter must not be null here. A rejected provider yields null rather than an exception.
	 */
	public BlockProvider getLocalBlockProvider(Position position, IBlockFilter filter)
	{
		BlockProvider provider = getLocalBlockProvider(position);
		
		if(filter.allow(provider, position))
			return provider;
		
		return null;
	}
	
	public byte getLocalBlockId(Position position)
	{		
		Vector3 localPos = position.getBlockLocalChunkPosition();		
		
		return getLocalBlockId((int) localPos.x, (int) localPos.y, (int) localPos.z);
	}
	
	/**
	 * Returns null for positions that cannot be resolved; calculateSunlightPropagationFor relies
	 * on this to stop at unknown blocks.
	 */
	public Block getBlock(int x, int y, int z)
	{
		try
		{
			return BlockTypes.getBlockById(getBlockIdSafe(x, y, z));
		}
		catch(BlockNotFoundException e)
		{
			return null;
		}
	}
	
	public byte getBlockIdSafe(Position position) throws BlockNotFoundException
	{		
		Vector3 vpos = position.getBlockChunkPosition();
		return getBlockIdSafe((int) vpos.x, (int) vpos.y, (int) vpos.z);
	}
	
	/**
	 * Applies the same y and neighbor rules as getBlockStateSafe.
	 */
	public byte getBlockIdSafe(int x, int y, int z) throws BlockNotFoundException
	{			
		if(outsideHeightBounds(y))
			throw new BlockNotFoundException(x, y, z);
		
		if(!outsideThisChunkBounds(x, z))
			return getLocalBlockId(x, y, z);
		
		Chunk neighbor = getNeighbor(x, z);
		
		// Across an edge, the masked coordinates go to the neighbor, which must be READY, so its
		// pending modifications are found.
		if(neighbor != null && neighbor.isReady())
			return neighbor.getLocalBlockId(x & 0xf, y, z & 0xf);
		
		throw new BlockNotFoundException(x, y, z);
	}
	
	/**
	 * x and z are not range-checked; getLocationInArray masks them, so x = 16 reads column 0 of
	 * this chunk. A pending modification with a block id wins over the map.
	 */
	public byte getLocalBlockId(int x, int y, int z)
	{
		if(outsideHeightBounds(y))
			return 0;
		
		ChunkModification mod = checkForModifications(x, y, z);
		
		if(mod != null && mod.isBlockIdSet())
			return mod.getBlockId();
			
		return map[getLocationInArray(x, y, z)];
	}	

	/**
	 * Unlike getBlockIdSafe it never throws. In-chunk reads ignore pending modifications, a
	 * neighbor needs only TERRAIN_CREATED, and with no such neighbor the generator is asked for
	 * the block at that world position.
	 */
	public byte findBlockId(int x, int y, int z)
	{
		if(outsideHeightBounds(y))
			return 0;
		
		if(!outsideThisChunkBounds(x, z))
			return map[getLocationInArray(x, y, z)];
		
		Chunk neighbor = getNeighbor(x, z);
		if(neighbor != null && neighbor.checkAtLeastState(State.TERRAIN_CREATED))
		{
			return neighbor.getLocalBlockId(x, y, z);
		}
		else
			return getByteAtWorldPosition(x, y, z, new Vector3(worldPosition).add(x, y, z));
	}
	
	/**
	 * Lays blocks out x-major within a layer, then layer by layer: (3, 5, 7) maps to 3 * 16 + 7 +
	 * 5 * 256 = 1335. x and z are wrapped into 0..15 but y is not, so y must stay in 0..63 to
	 * remain inside the arrays.
	 */
	public static int getLocationInArray(int x, int y, int z)
	{
		int localX = x & 0x000f;
		int localZ = z & 0x000f;
		return localX * WIDTH + localZ + y * WIDTH * WIDTH;		
	}
	
	/**
	 * Inverse of getLocationInArray: 1335 gives y = 5, remainder 55, x = 3, z = 7.
	 */
	public static Position getPositionFromArrayLocation(int loc)
	{		
		int localY = loc / (WIDTH * WIDTH);
		loc = loc % (WIDTH * WIDTH);
	
		int localX = loc /  WIDTH;
		int localZ = loc % WIDTH;
	
		return new Position(localX, localY, localZ);
	}
	/**
	 * Same decomposition as getPositionFromArrayLocation, split per axis for decoding light-queue
	 * nodes.
	 */
	private int getXFromArrayIndex(int index)
	{
		return (index % (WIDTH * WIDTH)) / WIDTH;
	}
	
	private int getYFromArrayIndex(int index)
	{
		return index / (WIDTH * WIDTH);
	}
	
	private int getZFromArrayIndex(int index)
	{
		return (index % WIDTH);
	}
	
	/**
	 * Integer division, so y = 37 gives sector 2. Callers check y against HEIGHT first.
	 */
	public int getSectorIndex(int y)
	{
		return (int) Math.floor(y / SECTOR_HEIGHT);
	}
	
	public int getBlockCounter()
	{
		return blockCounter;
	}
	
	//=============================================================================================
	// Mesh
	//=============================================================================================	
	public void recalculateMesh(boolean firstMeshInitialization)
	{
		// Rebuilds all four sectors on every call, whatever their dirty flags. The first build
		// skips propagation because update() already ran it after terrain creation; later builds
		// drain the queue first so new light reaches the mesh.
		if(meshes == null || alphaMeshes == null)
			return;
		
		if(!firstMeshInitialization)
			sunlightPropagation();				
		
		// A sector's flag becomes true when its meshes are set up and turns false at the first
		// block of that kind, so it stays true only for sectors without such blocks.
		boolean[] allAirBlocks = new boolean[NUMBER_OF_SECTORS];
		boolean[] allAirBlocksAlpha = new boolean[NUMBER_OF_SECTORS];
		
		Arrays.fill(allAirBlocks, false);
		Arrays.fill(allAirBlocksAlpha, false);
		
		int lastSectorIndex = -1;
		VoxelMesh voxelMesh = null;
		VoxelMesh alphaVoxelMesh = null;
		for(int y = 0; y < HEIGHT; y++)
		{
			int sectorIndex = getSectorIndex(y);
			
			// On entering a new sector, the previous sector's meshes are rebuilt if they received
			// blocks, and then the new sector's meshes are prepared.
			if(sectorIndex != lastSectorIndex)
			{				
				if(lastSectorIndex != -1 && !allAirBlocks[lastSectorIndex])
					voxelMesh.rebuild();
				
				if(lastSectorIndex != -1 && !allAirBlocksAlpha[lastSectorIndex])
					alphaVoxelMesh.rebuild();

				lastSectorIndex = sectorIndex;
				voxelMesh = meshes.get(sectorIndex);
				alphaVoxelMesh = alphaMeshes.get(sectorIndex);
				
 				// Skip the whole sector when its meshes cannot be set up
 				if(!voxelMesh.setupMesh() || !alphaVoxelMesh.setupMesh())
 				{
 					// Together with the loop's own increment, this jumps 16 layers to the first y
 					// of the next sector.
 					y += SECTOR_HEIGHT - 1;
 					continue;
 				}
 				
 				allAirBlocks[sectorIndex] = true;
 				allAirBlocksAlpha[sectorIndex] = true;
			}
			
			for(int x = 0; x < WIDTH; x++)
			{
				for(int z = 0; z < WIDTH; z++)
				{					
					byte b = map[getLocationInArray(x, y, z)];
					if(b == AirBlock.ID)
						continue;
					
					Block block = BlockTypes.getBlockById(b);
					
					// Blocks with opacity 1 or more go to the solid mesh; anything less goes to
					// the alpha mesh, which is drawn in its own channel.
					if(block.getOpacity() >= 1)
					{
						allAirBlocks[sectorIndex] = false;
						voxelMesh.addBlock(worldPosition, x, y, z, this, block);
					}
					else
					{
						allAirBlocksAlpha[sectorIndex] = false;
						alphaVoxelMesh.addBlock(worldPosition, x, y, z, this, block);
					}
				}
			}			
		}
		
		// The last sector has no following boundary, so it is finished here.
		if(lastSectorIndex != -1 && !allAirBlocks[lastSectorIndex])
			voxelMesh.rebuild();
		
		if(lastSectorIndex != -1 && !allAirBlocksAlpha[lastSectorIndex])
			alphaVoxelMesh.rebuild();
		
		// Build meshes or cleanup empty buffers
		for(int i = 0; i < NUMBER_OF_SECTORS; i++)
		{
			sectorUpdated[i] = false;
			
			// Sectors with no blocks of a kind get their old geometry cleared and an empty
			// rebuild.
			if(allAirBlocks[i])
			{
				VoxelMesh mesh = meshes.get(i);
				mesh.cleanMeshes();
				mesh.rebuild();
			}
			
			if(allAirBlocksAlpha[i])
			{
				VoxelMesh mesh = alphaMeshes.get(i);
				mesh.cleanMeshes();
				mesh.rebuild();
			}
		}
		
		synchronized(state)
		{
			state = State.READY;
		}
	}

	public void addSunlightQueue(LightNode node)
	{
		sunlightQueue.add(node);
	}
	
	//=============================================================================================
	// Sunlight
	//=============================================================================================
	public void sunlightPropagation()
	{		
		// Breadth-first flood: each polled node offers its level to the six adjacent cells, which
		// queue themselves when raised. Nodes raised in a neighbor chunk go into that chunk's
		// queue and wait for its own propagation.
		while(!sunlightQueue.isEmpty())
		{
			LightNode node = sunlightQueue.poll();
			
			if(node == null)
			{
				Debug.console(String.valueOf(sunlightQueue.isEmpty()));
				sunlightQueue.clear();
				break;
			}
			
			int lightLevel = getSunlight(node.index);
			
			int x = getXFromArrayIndex(node.index);
			int y = getYFromArrayIndex(node.index);
			int z = getZFromArrayIndex(node.index);
			
			calculateSunlightPropagationFor(x - 1, y, z, lightLevel, false);
			calculateSunlightPropagationFor(x + 1, y, z, lightLevel, false);
			calculateSunlightPropagationFor(x, y, z + 1, lightLevel, false);
			calculateSunlightPropagationFor(x, y, z - 1, lightLevel, false);
			calculateSunlightPropagationFor(x, y - 1, z, lightLevel, true);
			calculateSunlightPropagationFor(x, y + 1, z, lightLevel, false);
		}
	}
	
	/**
	 * Raises one cell to lightLevel - 1 only if it is transparent and at least two levels darker:
	 * from 15, a cell at 13 becomes 14, while a cell at 14 is left alone. Cells outside 0..63 in
	 * y, or in an unlinked or non-READY neighbor, yield no block and are skipped.
	 */
	private void calculateSunlightPropagationFor(int x, int y, int z, int lightLevel, boolean negYPropagation)
	{
		// Variables
		int nextLightLevel = LIGHT;
		final boolean notInThisChunk = outsideThisChunkBounds(x, z) || outsideHeightBounds(y);
		// For x and z inside the chunk, getNeighborSide gives UNDEFINED, so this is null and the
		// local light map is used.
		final Chunk neighbor = getNeighbor(x, z);
		final Block block = getBlock(x, y, z);
		
		// Transparent blocks only
		if(block == null || !(block.getOpacity() < 1))
			return;
		
		// Check for light values
		if(neighbor != null)
			nextLightLevel = neighbor.getSunlight(x, y, z);
		else if(!notInThisChunk)
			nextLightLevel = getSunlight(x, y, z);
		
		if(nextLightLevel + 2 > lightLevel)
			return;				
		
		// Special light propagation
		if(negYPropagation)
		{
			// Full sunlight keeps its level when propagating downwards
			if(lightLevel == LIGHT)
				lightLevel++;
		}
		
		// Update light values
		if(neighbor != null)
		{
			// With the downward bump, full light writes 16 - 1 = 15, so direct sunlight falls
			// without loss; in every other direction it drops by one per block.
			neighbor.setSunlight(x, y, z, lightLevel - 1);
			// The index is valid inside the neighbor because getLocationInArray wraps x and z.
			neighbor.addSunlightQueue(new LightNode((short)getLocationInArray(x, y, z)));
		}
		else if(!notInThisChunk)
		{
			setSunlight(x, y, z, lightLevel - 1);
			addSunlightQueue(new LightNode((short)getLocationInArray(x, y, z)));
		}						
	}
	
	/**
	 * Replaces bits 4 to 7 and keeps the low nibble: writing 15 into 0x0003 gives 0x00f3. Callers
	 * pass 0..15 so the value stays inside the field.
	 */
	private void setSunlight(int x, int y, int z, int light)
	{
		lightMap[getLocationInArray(x, y, z)] = (char) ((lightMap[getLocationInArray(x, y, z)] & 0xf) | (light << 4));
	}
	
	private int getSunlight(int x, int y, int z)
	{
		return getSunlight(getLocationInArray(x, y, z));
	}
	
	private int getSunlight(int index)
	{
		return (lightMap[index] >> 4) & 0xf;
	}
	
	/**
	 * Heights outside the chunk count as full light. A linked neighbor is read whether or not it
	 * is READY, and an unlinked side reads as darkness.
	 */
	public int getSunlightSafe(int x, int y, int z)
	{
		if(outsideHeightBounds(y))
			return LIGHT;
		
			Chunk chunk = getNeighbor(x, z);			
			
			if(chunk != null)
				return chunk.getSunlight(x, y, z);
			else if(!outsideThisChunkBounds(x, z))
				return getSunlight(x, y, z);				

			return DARKNESS;
	}
	
	private boolean outsideThisChunkBounds(int x, int z)
	{
		return x < 0 || z < 0 || x >= WIDTH || z >= WIDTH;
	}
	
	private boolean outsideHeightBounds(int y)
	{
		return y < 0 || y >= HEIGHT;
	}
	
	//=============================================================================================
	// Getters and setters
	//=============================================================================================	
	public void setVisibility(Visibility val)
	{
		visibility = val;
	}
	
	public Visibility getVisibility()
	{
		return visibility;
	}
	
	public boolean checkVisibility(Visibility val)
	{
		return visibility == val;
	}
	
	public boolean isActive()
	{
		return active;
	}
	
	public void setActive(boolean active)
	{
		this.active = active;
	}
	
	//=============================================================================================
	// Updating, rebuilding, setup
	//=============================================================================================	
	public void update()
	{
		// Performs one step per call. A freshly INITIALIZED chunk generates terrain and propagates
		// light, while terrain supplied through setupTerrain only needs light. Either way the
		// chunk then waits for an external scheduleUpdate before its mesh is built and it becomes
		// READY.
		switch(updateState)
		{
		case DISPOSE:
			dispose();
			
			break;
			
		case READY:break;
			
		case UPDATE:					
			if(checkAtLeastState(State.TERRAIN_CREATED))
			{
				Debug.startPerformanceTest("ChunkRecalculate");
				// Passes true on the first build, before the chunk is READY, so sunlight is not
				// propagated a second time.
				recalculateMesh(!isReady());
				Debug.stopPerformanceTest("ChunkRecalculate");
				updateState = UpdateState.READY;
			}
			else if(checkState(State.TERRAIN_CREATED_OUTSIDE))
			{				
				sunlightPropagation();
				
				state = State.TERRAIN_CREATED;
				updateState = UpdateState.WAITING;
			}
			else if(checkState(State.INITIALIZED))
			{			
				setupTerrain(null, false);
				sunlightPropagation();
				
				updateState = UpdateState.WAITING;
			}
				
			break;
			
		case WAITING:break;
			
		default: break;				
		}
		
		// Cleared on every path, so scheduleForceUpdate can queue the chunk again.
		inUpdateQueue = false;		
	}
	
	/**
	 * Loads terrain from per-sector maps, falling back to the generator for a null array or a null
	 * sector entry. Leaves the chunk at TERRAIN_CREATED_OUTSIDE, so the next update() only
	 * propagates light.
	 */
	public void setupTerrain(byte[][] sectorMaps)
	{
		setupTerrain(sectorMaps, true);
	}
	
	/**
	 * Each block goes through setBlock, so transparent blocks and the top layer are queued as
	 * sunlight sources for the propagation that follows.
	 */
	private void setupTerrain(byte[][] sectorMaps, boolean calledFromOutside)
	{
		
		Vector3 worldPosOfXYZ = new Vector3();	
		
		for(int y = 0; y < HEIGHT; y++)
		{	
			int sectorIndex = getSectorIndex(y);
			
			for(int x = 0; x < WIDTH; x++)
			{
				for(int z = 0; z < WIDTH; z++)
				{
					worldPosOfXYZ.set(x, y, z).add(worldPosition);
					byte blockId = 0;
					
					// Sector maps use the getSectorMap layout, so y is re-based with y % 16.
					if(sectorMaps != null && sectorMaps[sectorIndex] != null)
						blockId = sectorMaps[sectorIndex][getLocationInArray(x, y % SECTOR_HEIGHT, z)];
					else
						blockId = getByteAtWorldPosition(x, y, z, worldPosOfXYZ);					
					
					setBlock(x, y, z, BlockTypes.getBlockById(blockId));
				}
			}
		}
		
		synchronized(state)
		{
			if(calledFromOutside)
				state = State.TERRAIN_CREATED_OUTSIDE;
			else
				state = State.TERRAIN_CREATED;
		}
	}
	
	/**
	 * For each grass block at y up to 61 with two air blocks above it, places one of five plants
	 * on top with a 20% chance. The switch covers values 0 to 4 of Utils.random(5); any other
	 * value places nothing. A float is drawn for every cell, whether it matches or not.
	 */
	private void spreadGrassStraw()
	{
		for(int y = 0; y < HEIGHT -2; y++)
		{
			for(int x = 0; x < WIDTH; x++)
			{
				for(int z = 0; z < WIDTH; z++)
				{					
					float v = random.nextFloat();
					
					if(getLocalBlockId(x, y + 1, z) == AirBlock.ID && 
							getLocalBlockId(x, y + 2, z) == AirBlock.ID &&
							getLocalBlockId(x, y,     z) == GrassBlock.ID &&
							v < 0.2 &&
							y < HEIGHT - 2)
					{
						int r = Utils.random(5);
						
						switch(r)
						{
						case 0:
							setBlock(x, y + 1, z, BlockTypes.getBlockById(StrawBlock.ID));
							break;
						case 1:
							setBlock(x, y + 1, z, BlockTypes.getBlockById(FlowerRedBlock.ID));
							break;
						case 2:
							setBlock(x, y + 1, z, BlockTypes.getBlockById(FlowerYellowBlock.ID));
							break;
						case 3:
							setBlock(x, y + 1, z, BlockTypes.getBlockById(MushroomBrownBlock.ID));
							break;
						case 4:
							setBlock(x, y + 1, z, BlockTypes.getBlockById(MushroomRedBlock.ID));
							break;
						default:
							break;
						}
						
						
					}
				}
			}
		}
	}
	
	/**
	 * Returns the id of the block generated at the given position.
	 * Override to provide custom terrain generation.
	 * 
	 * @param x local X coordinate
	 * @param y local Y coordinate
	 * @param z local Z coordinate
	 * @param worldPositionOfXYZ world position of the block
	 */
	protected byte getByteAtWorldPosition(int x, int y, int z, Vector3 worldPositionOfXYZ)
	{
		// Local y equals world y because chunks sit at world height 0. Layer 1 is always grass,
		// heights above 63 are air (id 0), and a null from the generator also becomes 0.
		if(y == 1)					
		{
			return GrassBlock.ID;
		}
		else if(y > 63)
			return 0;
		else
		{
			Block block = TerrainGenerator.generateBlock(worldPositionOfXYZ.x, worldPositionOfXYZ.y, worldPositionOfXYZ.z);
			
			if(block == null)
				return 0;
			
			return block.getId();
		}
	}
	
	/**
	 * Does nothing while queued or before READY. Otherwise it sets UPDATE and hands the chunk to
	 * the static scheduler.
	 */
	private void scheduleForceUpdate()
	{
		if(inUpdateQueue || !isReady())
			return;
		
		scheduleUpdate();		
		updateScheduler.onSchedule(this);
	}
	
	public void setInUpdateQueue()
	{
		inUpdateQueue = true;
	}
	
	/**
	 * Only sets the flag; unlike scheduleForceUpdate it neither checks state nor notifies the
	 * scheduler.
	 */
	public void scheduleUpdate()
	{		
		updateState = UpdateState.UPDATE;		
	}
	
	public void scheduleDispose()
	{
		updateState = UpdateState.DISPOSE;
	}
	
	/**
	 * Ordinal comparison on State: READY passes every check, and TERRAIN_CREATED passes for
	 * INITIALIZED but not for READY.
	 */
	public boolean checkAtLeastState(State val)
	{
		synchronized(state)
		{
			return state.ordinal() >= val.ordinal();
		}
	}	
	
	public boolean checkState(State val)
	{
		synchronized(state)
		{
			return val.ordinal() == state.ordinal();
		}
	}	
	
	public boolean checkUpdateState(UpdateState val)
	{
		return val.ordinal() == updateState.ordinal();
	}
	
	/**
	 * True for NONE, WAITING, UPDATE and DISPOSE.
	 */
	public boolean isUpdating()
	{
		return updateState.ordinal() != UpdateState.READY.ordinal();		
	}
	
	public boolean isReady()
	{
		synchronized(state)
		{
			return state.ordinal() == State.READY.ordinal();
		}
	}

	public void setAsBoundaryChunk(boolean val)
	{
		boundaryChunk = val;
	}
	
	public boolean isBoudaryChunk()
	{
		return boundaryChunk;
	}
	
	//=============================================================================================
	// Render
	//=============================================================================================	
	public void renderMeshes(Camera camera, MeshRenderableProvider provider) 
	{
		// Disposed and unfinished chunks draw nothing.
		if(!isReady())
			return;
		
		// Tests a sphere of radius 32 centered on the chunk's minimum corner, lifted to the
		// camera's height. The far corner is about 22.6 away (16 times the square root of 2), so
		// the whole footprint lies inside the sphere and height never culls the chunk.
		Vector3 worldChunkPosition = new Vector3(worldPosition);
		worldChunkPosition.y = camera.position.y;
		
		// active ends up false only when the frustum test fails.
		setActive(true);
		if(!camera.frustum.sphereInFrustum(worldChunkPosition, WIDTH * 2))
		{
			setActive(false);
			return;
		}		
		
		// Solid meshes go to the NORMAL channel before transparent meshes go to ALPHA.
		provider.setActiveChannel(MeshRenderableProvider.ChannelType.NORMAL);
		renderMeshes(provider, false);
		provider.setActiveChannel(MeshRenderableProvider.ChannelType.ALPHA);
		renderMeshes(provider, true);
	}	
	
	private void renderMeshes(MeshRenderableProvider provider, boolean alpha)
	{
		List<VoxelMesh> meshesList = alpha ? alphaMeshes : meshes;
		
		// Meshes already disposed
		if(meshesList == null)
			return;
		
		for(BoxMesh boxMesh : meshesList)
		{
			if(boxMesh == null)
				continue;
			
			boxMesh.update();
			
			provider.addMeshToRenderable(boxMesh, worldPosition, false);
			provider.addMeshToRenderable(boxMesh, worldPosition, true);
		}				
	}
		
	//=============================================================================================
	// Neighbors
	//=============================================================================================	
	private void notifyNeighborAboutBorderChange(int localX, int localY, int localZ)
	{
		// Only READY chunks notify, so bulk terrain setup stays local.
		if(!isReady())
			return;

		// A block on a border column has an adjacent cell outside the chunk: x = 15 overflows and
		// x = 0 underflows. A corner block such as (15, y, 0) notifies both the RIGHT and the BACK
		// neighbor.
		boolean overflowX  = outsideThisChunkBounds(localX + 1, localZ);
		boolean underflowX = outsideThisChunkBounds(localX - 1, localZ);
		boolean overflowZ  = outsideThisChunkBounds(localX, localZ + 1);
		boolean underflowZ = outsideThisChunkBounds(localX, localZ - 1);				
		
		if(!overflowX && !overflowZ && !underflowX && !underflowZ)
			return;
		 
			Chunk neighbor = null;
			
			if(overflowX)			
			{
				neighbor = getNeighbor(localX + 1, localZ);
				if(neighbor != null)
					neighbor.forceUpdateMeshForSector(localY);
			}
			else if(underflowX)
			{
				neighbor = getNeighbor(localX - 1, localZ);
				if(neighbor != null)
					neighbor.forceUpdateMeshForSector(localY);
			}
			
			if(overflowZ)			
			{
				neighbor = getNeighbor(localX, localZ + 1);
				if(neighbor != null)
					neighbor.forceUpdateMeshForSector(localY);
			}
			else if(underflowZ)
			{
				neighbor = getNeighbor(localX, localZ - 1);			
				if(neighbor != null)
					neighbor.forceUpdateMeshForSector(localY);
			}			
	}
	
	/**
	 * Links both ways: passing LEFT here makes the neighbor record this chunk as its RIGHT.
	 */
	public void linkWithNeighbor(Chunk neighbor, NeighborSide side)
	{
		if(neighbor == null)
			return;
		
		setNeighbor(neighbor, side);
		neighbor.setNeighbor(this, NeighborSide.getOpposite(side));
	}
	
	/**
	 * Always stores the chunk in the slot. The count rises with each call until it reaches 4, and
	 * true is returned only when it was already 4.
	 */
	public boolean setNeighbor(Chunk neighbor, NeighborSide side)
	{	
		if(neighbors == null)
			return false;
			
		neighbors[side.ordinal()] = neighbor;		
		
		if(numberOfNeighbors < MAX_NEIGHBORS)
		{
			numberOfNeighbors++;
			return false;
		}
		else
		{
			return true;
		}		
	}
	
	/**
	 * Clears the slot and lowers the count. Nothing happens once the chunk is disposed or the
	 * count is already 0.
	 */
	public void removeNeighbor(NeighborSide side)
	{
		if(neighbors == null || numberOfNeighbors <= 0)
			return;
		
		neighbors[side.ordinal()] = null;		
		numberOfNeighbors--;
	}	
	
	/**
	 * Needs all four slots filled; one missing neighbor, or one below the given state, fails the
	 * check.
	 */
	public boolean checkNeigborsState(State val)
	{
		for(Chunk n : neighbors)
		{
			if(n == null)
				return false;
			
			if(!n.checkAtLeastState(val))
				return false;
		}
		
		return true;
	}
	
	public boolean hasNeighbor(NeighborSide side)
	{
		return neighbors == null ? false : neighbors[side.ordinal()] != null;
	}
	
	public boolean hasAllNeighbors()
	{
		return numberOfNeighbors == MAX_NEIGHBORS;
	}
	
	/**
	 * x is tested before z, so a diagonal point such as (-1, 16) reports LEFT. Any point inside
	 * 0..15 on both axes is UNDEFINED.
	 */
	public NeighborSide getNeighborSide(int x, int z)
	{
		if(x >= WIDTH)
		{
			return NeighborSide.RIGHT;
		}
		else if(x < 0)
		{
			return NeighborSide.LEFT;
		}
		else if(z >= WIDTH)
		{
			return NeighborSide.FRONT;
		}
		else if(z < 0)
		{
			return NeighborSide.BACK;
		}	
		
		return NeighborSide.UNDEFINED;
	}
	
	public Chunk getNeighbor(NeighborSide side)
	{
		if(side == NeighborSide.UNDEFINED)
			return null;
		
		if(neighbors == null)
			return null;
		
		return neighbors[side.ordinal()];
	}
	
	/**
	 * Returns null both for points inside the chunk and for an unlinked side.
	 */
	public Chunk getNeighbor(int x, int z)
	{
		return getNeighbor(getNeighborSide(x, z));
	}
	
	public int getNumberOfNeighbors()
	{
		return numberOfNeighbors;
	}
	
	//=============================================================================================
	// Dispose
	//=============================================================================================	
	public void dispose()
	{		
		// Repeated calls return at once.
		if(checkState(State.DISPOSED))
			return;
		
		// Detach neighborhood
		if(neighbors != null)
		{
			for(int i = 0; i < MAX_NEIGHBORS; i++)
			{
				if(neighbors[i] != null)
				{
					// Each neighbor drops its link to this chunk from the opposite side, so none
					// of the linked neighbors still points here.
					neighbors[i].removeNeighbor(NeighborSide.getOpposite(i));
					neighbors[i] = null;					
				}
			}
		}
		
		// With neighbors null, getNeighbor, setNeighbor and removeNeighbor return early for this
		// chunk.
		neighbors = null;
		
		// Meshes are disposed before the lists are dropped; recalculateMesh and the private
		// renderMeshes return early on the null lists.
		if(meshes != null)
		{
			for(VoxelMesh mesh : meshes)
				mesh.dispose();
			
			meshes.clear();
		}
		meshes = null;
		
		if(alphaMeshes != null)
		{
			for(VoxelMesh mesh : alphaMeshes)
				mesh.dispose();
			
			alphaMeshes.clear();
		}
		alphaMeshes = null;		 	

		if(blockStates != null)
		{
			blockStates.clear();
		}
		blockStates = null;
		
		if(modifications != null)
		{
			modifications.clear();			
		}
		modifications = null;
		
		if(sunlightQueue != null)
		{
			sunlightQueue.clear();
		}
		sunlightQueue = null;
				
		// Set last. From here on isReady is false, and checkState(DISPOSED) turns later dispose
		// calls into no-ops.
		state = State.DISPOSED;		
	}
}
