package com.calnotra.kosmosvoxel.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.math.Vector3;
import com.calnotra.kosmosvoxel.BoxMesh;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.TestGdx;
import com.calnotra.kosmosvoxel.block.BlockProvider;
import com.calnotra.kosmosvoxel.map.generators.TerrainGenerator;
import com.calnotra.kosmosvoxel.physics.Physics;
import com.calnotra.kosmosvoxel.settings.GlobalSettings;
import com.calnotra.kosmosvoxel.utils.Utils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Chunks around the camera as ChunkManager and its update thread keep them, in the default flat
 * world (grass at y 1) with a view radius of 2 (chunks on it are never ready), far from the
 * origin. Chunk files go to the working
 * directory; the ones a test writes are deleted after it.
 */
public class ChunkManagerTest {
	private static final int G = 300;
	private static GlobalSettings settings;
	private final Set<String> filesBefore = new HashSet<>(chunkFiles());

	@BeforeAll
	static void setUp() {
		TestGdx.startWithBlocks();
		// As in the game, GameFactory (with the Debug the update thread times chunks with) is up first.
		GameFactory.getDebug();
		settings = GlobalSettings.defaultSettings();
		settings.getTerrain().setVisibleRadius(2);
		TerrainGenerator.init(settings.getTerrain());
	}

	@AfterEach
	void deleteWrittenFiles() {
		for (String name : chunkFiles())
			if (!filesBefore.contains(name)) new File(name).delete();
	}

	@Test
	void editsComeBackAfterUnloadAndAfterSaveOnExit() throws Exception {
		ChunkManager manager = startedManager();
		Chunk here = awaitReady(manager, G, G);
		Chunk right = awaitReady(manager, G + 1, G);
		// Break the grass and place rock in both chunks, as World.changeBlockInWorld does.
		for (Chunk chunk : new Chunk[] { here, right }) {
			Position position = new Position(chunk.getWorldPosition()).add(3, 1, 4);
			chunk.changeBlock(position, new BlockProvider((byte) 0), true);
			chunk.changeBlock(position.add(2, 1, 2), new BlockProvider((byte) 6), true);
		}
		// Two chunks left: the right chunk leaves the view radius and is saved, then the rest is
		// saved as on exit.
		manager.update(camera(G - 2, G));
		awaitTrue(() -> right.checkState(Chunk.State.DISPOSED));
		manager.save();

		// Started again: both chunks load from their files.
		ChunkManager restarted = startedManager();
		for (Chunk chunk : new Chunk[] { awaitReady(restarted, G, G), awaitReady(restarted, G + 1, G) }) {
			assertNotSame(here, chunk);
			assertEquals(0, chunk.getLocalBlockId(3, 1, 4));
			assertEquals(6, chunk.getLocalBlockId(5, 2, 6));
			assertEquals(1, chunk.getLocalBlockId(4, 1, 4));
		}
	}

	@Test
	void onlyChunksWithTerrainAreSaved() {
		ChunkManager manager = new ChunkManager(settings);
		manager.loadInitChunks(camera(G, G));
		// Links the four neighbours; only the centre gets its terrain before the camera moves away.
		manager.update(camera(G, G));
		Chunk centre = manager.getChunkAtGridPosition(G, G);
		centre.update();
		assertNotNull(manager.getChunkAtGridPosition(G + 1, G));
		manager.update(camera(G + 10, G));

		assertTrue(new File(fileName(G, G)).exists());
		for (int[] side : new int[][] { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } })
			assertFalse(new File(fileName(G + side[0], G + side[1])).exists());
	}

	@Test
	void chunkLeavingTheViewIsDisposedNotRebuilt() {
		ChunkManager manager = new ChunkManager(settings);
		manager.loadInitChunks(camera(G, G));
		manager.update(camera(G, G));
		Chunk centre = manager.getChunkAtGridPosition(G, G);
		// The centre and its four neighbours get their terrain, as the update thread gives it.
		for (int[] at : new int[][] { { 0, 0 }, { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } })
			manager.getChunkAtGridPosition(G + at[0], G + at[1]).update();
		manager.update(camera(G + 10, G));
		// The update thread's next turn on the removed centre disposes it.
		centre.update();
		assertTrue(centre.checkState(Chunk.State.DISPOSED));
	}

	@Test
	void unloadedChunkLeavesNoCollision() throws Exception {
		Physics.init();
		ChunkManager manager = startedManager();
		Chunk chunk = awaitReady(manager, G, G);
		int before = Physics.getCollisionWorld().getNumCollisionObjects();
		// The render thread uploads the chunk's meshes, which adds them to physics.
		for (BoxMesh mesh : chunk.getMeshes())
			mesh.update();
		assertTrue(Physics.getCollisionWorld().getNumCollisionObjects() > before);

		manager.update(camera(G + 10, G));
		awaitTrue(() -> chunk.checkState(Chunk.State.DISPOSED));
		((HeadlessApplication) Gdx.app).executeRunnables();
		assertEquals(before, Physics.getCollisionWorld().getNumCollisionObjects());
	}

	private static ChunkManager startedManager() {
		ChunkManager manager = new ChunkManager(settings);
		manager.startChunkUpdateThread();
		manager.loadInitChunks(camera(G, G));
		return manager;
	}

	/**
	 * Runs the manager's per-frame update at the centre chunk until the given chunk is ready.
	 */
	private static Chunk awaitReady(ChunkManager manager, int gridX, int gridZ) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			manager.update(camera(G, G));
			Chunk chunk = manager.getChunkAtGridPosition(gridX, gridZ);
			if (chunk != null && chunk.isReady()) return chunk;
			Thread.sleep(10);
		}
		return fail("chunk " + gridX + ", " + gridZ + " not ready");
	}

	private static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}

	private static Vector3 camera(int gridX, int gridZ) {
		return new Vector3(gridX * 16 + 8, 3, gridZ * 16 + 8);
	}

	private static String fileName(int gridX, int gridZ) {
		return "chunk(" + Utils.hashOfPosition(gridX, gridZ) + ").dat";
	}

	private static Set<String> chunkFiles() {
		String[] names = new File(".").list((dir, name) -> name.startsWith("chunk("));
		return new HashSet<>(Arrays.asList(names));
	}
}
