/*
 * Drives each water or TNT simulation by calling update by hand with chosen elapsed times, so no
 * thread runs and every result can be read back at once. Fields are per instance and a fresh grass
 * floor is laid before each test. A pass acts on the call after the one whose time passes the
 * limit: a TNT fuse fed 3000 and then 1 ms still holds, and the next 0 ms call detonates.
 */
package com.calnotra.kosmosvoxel.simulation.types;

import com.badlogic.gdx.math.Vector3;
import com.calnotra.kosmosvoxel.TestGdx;
import com.calnotra.kosmosvoxel.block.BlockProvider;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.block.types.TNTBlock;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.map.Position.Direction;
import com.calnotra.kosmosvoxel.simulation.interfaces.IBehaviour;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulation;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The rules of water and TNT, stepped by hand in a world double that keeps block ids and states by
 * cell and records the cells scheduled for simulation.
 */
class SimulationRulesTest {
	static final byte GRASS = 1, LAKE = 2, ROCK = 6, TNT = 7;
	final Map<Vector3, BlockProvider> cells = new HashMap<>();
	final Set<Vector3> scheduled = new HashSet<>();
	/**
	 * Every call's first argument is cast to Position, and any method but the four below throws,
	 * naming itself. Reads hand out a new provider, and writes store a copy, so no provider
	 * aliases the map.
	 */
	final IWorld world = (IWorld) Proxy.newProxyInstance(IWorld.class.getClassLoader(), new Class<?>[] { IWorld.class }, (proxy, method, args) -> {
		Vector3 cell = ((Position) args[0]).getBlockPosition();
		switch (method.getName()) {
		case "getBlockAtWorldPosition":
			// A cell never set reads as id 0, the air that water falls and flows into.
			BlockProvider held = cells.getOrDefault(cell, new BlockProvider((byte) 0));
			return new WorldBlockProvider(null, (Position) args[0], held.getBlockId(), held.getState());
		case "changeBlockInWorld":
		case "changeBlockInWorldConcurrently":
			BlockProvider written = (BlockProvider) args[1];
			cells.put(cell, new BlockProvider(written.getBlockId(), written.getState()));
			return null;
		case "scheduleSimulation":
			scheduled.add(cell);
			return null;
		default:
			throw new UnsupportedOperationException(method.getName());
		}
	});

	@BeforeAll
	static void registerBlocks() {
		TestGdx.startWithBlocks();
	}

	@BeforeEach
	void grassFloor() {
		// The floor reaches every cell a test reads at y 0, out to (9, 0, 0) for the second blast.
		for (int x = -10; x <= 25; x++)
			for (int z = -10; z <= 10; z++)
				set(GRASS, x, 0, z);
	}

	@Test
	void waterSharesItsLevelWithTheCellsAroundAndTheyFlowOn() {
		ISimulation water = simulation((byte) 114, 0, 1, 0);
		pass(water);
		assertEquals(2, level(0, 1, 0));
		Position[] around = new Position(0, 1, 0).getAroundSpecificBlockPositions(Direction.LEFT, Direction.RIGHT, Direction.FRONT, Direction.BACK);
		// Sorted, because the test fixes which levels occur but not which side gets the lower one.
		int[] levels = Arrays.stream(around).mapToInt(p -> level(p.getIntX(), 1, p.getIntZ())).sorted().toArray();
		assertArrayEquals(new int[] { 1, 2, 2, 2 }, levels);
		for (Position p : around)
			assertTrue(scheduled.contains(p.getBlockPosition()));
	}

	@Test
	void waterFallsEvaporatesAndDriesUpAtLevelOne() {
		// Id 113 is level 4, placed at y 2 with only air under it down to the grass at y 0.
		pass(simulation((byte) 113, 0, 2, 0));
		assertEquals(0, id(0, 2, 0));
		assertEquals(4, level(0, 1, 0), "fell into the air below");

		// Walled in, level 3 loses one level on every twelfth pass.
		for (Direction side : new Direction[] { Direction.LEFT, Direction.RIGHT, Direction.FRONT, Direction.BACK }) {
			// Rock on all four sides of (5, 1, 5) leaves the water no open side to spread into.
			Vector3 wall = side.shift(new Vector3(5, 1, 5));
			set(ROCK, (int) wall.x, 1, (int) wall.z);
		}
		ISimulation walled = simulation((byte) 112, 5, 1, 5);
		for (int i = 0; i < 11; i++)
			pass(walled);
		assertEquals(3, level(5, 1, 5));
		pass(walled);
		assertEquals(2, level(5, 1, 5));

		pass(simulation((byte) 110, 9, 1, 9));
		assertEquals(0, id(9, 1, 9), "level 1 dries up");
	}

	@Test
	void waterReplacedDuringItsPassLeavesTheNewBlock() {
		ISimulation water = simulation((byte) 114, 0, 1, 0);
		// The rock is placed after the pass has read the water and before it reads it again.
		IWorld placing = (IWorld) Proxy.newProxyInstance(IWorld.class.getClassLoader(), new Class<?>[] { IWorld.class }, (proxy, method, args) -> {
			// Forwarding to the map-backed world keeps the pass's reads and writes in the same
			// cells; the rock is set only after each read already has its result.
			Object result = method.invoke(world, args);
			if (method.getName().equals("getBlockAtWorldPosition")) set(ROCK, 0, 1, 0);
			return result;
		});
		// This timed call goes to the plain world, so only the following call, which does the
		// spreading, meets the rock.
		water.update(world, FluidSimulation.SPREAD_TIME + 1);
		water.update(placing, 0);
		assertEquals(ROCK, id(0, 1, 0));
	}

	@Test
	void lakeWaterNextToAnEditStaysLakeWater() {
		set(LAKE, 0, 1, 0);
		set(LAKE, 1, 1, 0);
		pass(simulation(LAKE, 0, 1, 0));
		assertEquals(LAKE, id(0, 1, 0));
		assertEquals(0, id(-1, 1, 0), "no flow into the air beside it");
	}

	@Test
	void tntNextToGrassBlowsAfterThreeSecondsInARadiusOfSixAndSetsOffTntInIt() {
		ISimulation a = simulation(TNT, 0, 1, 0);
		ISimulation b = simulation(TNT, 4, 1, 0);
		set(ROCK, 20, 1, 0);
		ISimulation apart = simulation(TNT, 20, 2, 0);

		a.update(world, 3000);
		a.update(world, 1);
		assertEquals(TNT, id(0, 1, 0), "3000 ms is not over the fuse");
		a.update(world, 0);
		assertEquals(0, id(0, 1, 0));
		// Distances are from A at (0, 1, 0); for example (5, 0, 3) is the root of 25 + 1 + 9,
		// about 5.9.
		assertEquals(0, id(5, 0, 0), "5.1 away");
		assertEquals(0, id(5, 0, 3), "5.9 away");
		assertEquals(GRASS, id(6, 0, 0), "6.1 away");
		assertEquals(GRASS, id(5, 0, 4), "6.5 away");

		// TNT in the blast goes off at once; TNT away from grass never arms.
		assertEquals(TNT, id(4, 1, 0));
		// The flag is read from B's cell, so B is still TNT there but marked to go off with no
		// fuse.
		assertTrue(((TNTBlock) BlockTypes.getBlockById(TNT)).immediateDetonationState.get(provider(4, 1, 0)));
		assertTrue(scheduled.contains(new Vector3(4, 1, 0)));
		b.update(world, 0);
		// (9, 0, 0) is about 9.1 from A, so only B's blast, the root of 25 + 1 away, can have
		// cleared it.
		assertEquals(0, id(9, 0, 0), "5.1 from the second blast");
		apart.update(world, 5000);
		apart.update(world, 5000);
		assertEquals(TNT, id(20, 2, 0));
	}

	/** The block placed at the cell and the simulation its block creates there. */
	ISimulation simulation(byte blockId, int x, int y, int z) {
		set(blockId, x, y, z);
		// The block must implement IBehaviour; the cast fails for any block that does not.
		return ((IBehaviour) BlockTypes.getBlockById(blockId)).createSimulation(new Position(x, y, z));
	}

	/** One spread pass: water spreads when more than FluidSimulation.SPREAD_TIME has gone by. */
	void pass(ISimulation water) {
		water.update(world, FluidSimulation.SPREAD_TIME + 1);
		water.update(world, 0);
	}

	void set(byte blockId, int x, int y, int z) {
		cells.put(new Vector3(x, y, z), new BlockProvider(blockId));
	}

	BlockProvider provider(int x, int y, int z) {
		return world.getBlockAtWorldPosition(new Position(x, y, z));
	}

	byte id(int x, int y, int z) {
		return provider(x, y, z).getBlockId();
	}

	int level(int x, int y, int z) {
		// Level is the id minus 109, so id 110 is level 1 and id 114 is level 5.
		return id(x, y, z) - 109;
	}
}
