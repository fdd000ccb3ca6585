package com.calnotra.kosmosvoxel.simulation;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector3;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.TestGdx;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.map.Chunk;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.map.Position.Direction;
import com.calnotra.kosmosvoxel.map.World;
import com.calnotra.kosmosvoxel.map.generators.TerrainGenerator;
import com.calnotra.kosmosvoxel.physics.InputController;
import com.calnotra.kosmosvoxel.settings.GlobalSettings;
import com.calnotra.kosmosvoxel.simulation.interfaces.IBehaviour;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulationResult;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The simulations as the game runs them: blocks placed through the World (as the player places
 * them), simulated by its SimulationManager on its own thread, in the default flat world (grass at
 * y 1). Each test works in its own quarter of the four chunks around (16, 16).
 */
class SimulationManagerTest {
	static final byte EARTH = 3, TNT = 7, LOAM = 22;
	static World world;

	@BeforeAll
	static void startWorld() throws InterruptedException {
		TestGdx.startWithBlocks();
		GlobalSettings settings = GameFactory.getSettings().getGlobalSettings();
		settings.setLoadSaveEnabled(false);
		settings.getTerrain().setVisibleRadius(3);
		TerrainGenerator.init(settings.getTerrain());
		world = new World(settings);
		GameFactory.register(world);
		Vector3 camera = new Vector3(16, 40, 16);
		world.getChunkManager().loadInitChunks(camera);
		await(() -> {
			world.updateChunks(camera);
			for (int x = 0; x < 32; x += 16)
				for (int z = 0; z < 32; z += 16) {
					Chunk chunk = world.getChunkManager().getChunkAtWorldPosition(x, z);
					if (chunk == null || !chunk.isReady()) return false;
				}
			return true;
		}, 20000);
	}

	@Test
	void placedWaterFlowsOutLevelsDownAndDriesUp() throws InterruptedException {
		Position at = new Position(24, 2, 8);
		Position[] sides = at.getAroundSpecificBlockPositions(Direction.LEFT, Direction.RIGHT, Direction.FRONT, Direction.BACK);
		place((byte) 114, at);
		// One spread pass: the level-5 water shares its level with the four cells around it.
		await(() -> isWater(at, 110, 113) && isWater(sides[0], 110, 114) && isWater(sides[1], 110, 114)
				&& isWater(sides[2], 110, 114) && isWater(sides[3], 110, 114), 2000);
		await(() -> {
			for (int x = 18; x <= 30; x++)
				for (int z = 2; z <= 14; z++)
					if (id(new Position(x, 2, z)) != 0) return false;
			return true;
		}, 8000);
	}

	@Test
	void tntNextToGrassExplodesAfterItsFuseAndChains() throws InterruptedException {
		// B lies on loam, so only A's blast can set it off; B's own blast reaches past A's. Queued
		// right after A, B goes off in the same tick, before the World applies A's edits.
		place(LOAM, new Position(11, 2, 8));
		long placed = System.currentTimeMillis();
		place(TNT, new Position(8, 2, 8));
		place(TNT, new Position(11, 3, 8));
		Thread.sleep(2000);
		assertEquals(TNT, id(new Position(8, 2, 8)), "fuse of 3 s");
		await(() -> id(new Position(8, 2, 8)) == 0 && id(new Position(11, 3, 8)) == 0, 6000);
		assertTrue(System.currentTimeMillis() - placed >= 2900);
		Thread.sleep(500);
		assertEquals(0, id(new Position(16, 1, 8)), "8.1 from A, 5.4 from B");
		assertEquals(0, id(new Position(11, 2, 8)), "loam under B, in both blasts");
	}

	@Test
	void earthSpawnsWaterBesideItEveryFiveSeconds() throws InterruptedException {
		Position at = new Position(8, 2, 24);
		Position left = at.getAroundSpecificBlockPosition(Direction.LEFT);
		Position right = at.getAroundSpecificBlockPosition(Direction.RIGHT);
		long placed = System.currentTimeMillis();
		place(EARTH, at);
		await(() -> isWater(left, 110, 114) && isWater(right, 110, 114), 1500);
		await(() -> id(left) == 0, 5000);
		await(() -> isWater(left, 110, 114), 5000);
		assertTrue(System.currentTimeMillis() - placed >= 4500, "the generator slept one step");
		assertEquals(EARTH, id(at));
	}

	@Test
	void aSimulationThatThrowsDropsOnlyItselfFromItsQueue() throws InterruptedException {
		SimulationManager manager = new SimulationManager(world);
		Position failing = new Position(20, 10, 20), next = new Position(21, 10, 20);
		int[] passes = new int[2];
		IBehaviour air = at -> new Simulation(at) {
			@Override
			public ISimulationResult simulate(IWorld w) {
				passes[position == failing ? 0 : 1]++;
				// as a circuit changed by another thread throws while a simulation walks it
				if (position == failing) throw new java.util.ConcurrentModificationException();
				return continueSimulation();
			}

			@Override protected void cleanSimulationData() {}
			@Override public void onContinue(IWorld w) {}
			@Override public void onRemove(IWorld w) {}
		};
		manager.queueBehaviour(failing, air);
		manager.queueBehaviour(next, air);
		manager.start();
		await(() -> passes[1] > 3, 2000);
		assertEquals(1, passes[0]);
		assertTrue(manager.queueBehaviour(failing, air), "its key is free again");
	}

	@Test
	void debuggerKeysTurnOnPauseAndSpeedTheSimulation() throws InterruptedException {
		SimulationDebugger debugger = GameFactory.getSimulationDebugger();
		InputController input = new InputController();
		press(input, Keys.PAGE_UP);
		assertEquals(1f, debugger.speed(), "off until F1");
		press(input, Keys.F1);
		for (int i = 0; i < 20; i++) press(input, Keys.PAGE_UP);
		assertEquals(3f, debugger.speed(), 1e-4);
		press(input, Keys.P);
		Position at = new Position(24, 2, 24);
		place(TNT, at);
		// Running at 3x the 3 s fuse would take 1 s.
		Thread.sleep(1500);
		assertEquals(TNT, id(at), "paused");
		press(input, Keys.P);
		long resumed = System.currentTimeMillis();
		await(() -> id(at) == 0, 6000);
		assertTrue(System.currentTimeMillis() - resumed < 2200, "3x speed");
		for (int i = 0; i < 40; i++) press(input, Keys.PAGE_DOWN);
		assertEquals(0.1f, debugger.speed(), 1e-4);
		press(input, Keys.F1);
		assertEquals(1f, debugger.speed());
		assertFalse(debugger.isPaused());
	}

	static void place(byte blockId, Position position) {
		BlockTypes.getBlockById(blockId).place(world, position, (byte) 0);
	}

	static byte id(Position position) {
		return world.getBlockAtWorldPosition(position).getBlockId();
	}

	static boolean isWater(Position position, int fromId, int toId) {
		int id = id(position) & 0xff;
		return id >= fromId && id <= toId;
	}

	/** A key pressed and released over two frames, read by the World as Voxel.render does. */
	static void press(InputController input, int key) {
		input.keyDown(key);
		world.updateInputs();
		InputController.update();
		input.keyUp(key);
		world.updateInputs();
		InputController.update();
	}

	static void await(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(10);
		}
	}
}
