package com.calnotra.kosmosvoxel.extensions.energy;

import com.badlogic.gdx.math.Vector3;
import com.calnotra.circuitsolver.AbstractTerminal;
import com.calnotra.circuitsolver.Resistor;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.TestGdx;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.extensions.energy.block.EnergyBlockBundle;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.EnergyLightBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.IEnergyComponentBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.IWireBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.SwitchBlock;
import com.calnotra.kosmosvoxel.extensions.energy.simulation.types.helpers.WireSegment;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.map.Position.Direction;
import com.calnotra.kosmosvoxel.map.World;
import com.calnotra.kosmosvoxel.map.generators.TerrainGenerator;
import com.calnotra.kosmosvoxel.settings.GlobalSettings;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Energy blocks as the game runs them: placed, broken and used through the World, with its
 * SimulationManager running EnergyBlockSimulation and CircuitSimulation on its own thread. All
 * blocks stand in the air of chunk (0, 0), from y 40 up.
 */
class EnergyBlocksTest {
	static final byte WIRE = 100, SWITCH = 101, BATTERY = 102, AND = 103, OR = 104, NOT = 105, RESISTOR = 107, LIGHT = 108, PDB = 109;
	/** Up TOP, front BACK (the player looking along -z): local sides are world sides. */
	static final byte IDENTITY = Position.getOrientation(Direction.TOP, Direction.BACK);
	/** Up TOP, front RIGHT: the local FRONT and BACK terminals face world LEFT and RIGHT. */
	static final byte ALONG_X = Position.getOrientation(Direction.TOP, Direction.RIGHT);
	static World world;

	@BeforeAll
	static void startWorld() throws InterruptedException {
		TestGdx.startWithBlocks();
		new EnergyBlockBundle().initBlocks();
		GlobalSettings settings = GameFactory.getSettings().getGlobalSettings();
		settings.setLoadSaveEnabled(false);
		TerrainGenerator.init(settings.getTerrain());
		world = new World(settings);
		GameFactory.register(world);
		Vector3 camera = new Vector3(8, 40, 8);
		world.getChunkManager().loadInitChunks(camera);
		for (int i = 0; i < 200 && !world.getChunkManager().getChunkAt(new Position(camera).getChunkPositionHash()).isReady(); i++) {
			world.updateChunks(camera);
			Thread.sleep(50);
		}
	}

	@Test
	void lightFollowsBatteryThroughWiresSwitchAndResistor() throws InterruptedException {
		// battery (x 4) and light (x 8) along x in row z 0, joined by one path along that row and one
		// around through z 2; the wire at x 6 lies under a power distribution block
		place(PDB, 6, 41, 0, IDENTITY);
		place(BATTERY, 4, 40, 0, ALONG_X);
		int[][] wires = {{5, 0}, {6, 0}, {7, 0}, {9, 0}, {9, 1}, {9, 2}, {8, 2}, {7, 2}, {6, 2}, {5, 2}, {4, 2}, {3, 2}, {3, 1}, {3, 0}};
		for (int[] w : wires) place(WIRE, w[0], 40, w[1], IDENTITY);
		place(LIGHT, 8, 40, 0, ALONG_X);
		assertLight(true, 8, 40, 0, "light placed last");
		hit(6, 40, 0);
		assertLight(false, 8, 40, 0, "wire broken");
		assertEquals(0, world.getBlockAtWorldPosition(new Position(6, 40, 0)).getBlockId(), "the broken wire stays away");
		place(WIRE, 6, 40, 0, IDENTITY);
		assertLight(true, 8, 40, 0, "path mended with a wire placed last");
		float direct = lightCurrent(8, 40, 0);

		hit(6, 40, 0);
		place(SWITCH, 6, 40, 0, ALONG_X);
		assertLight(false, 8, 40, 0, "switch off");
		use(6, 40, 0);
		WorldBlockProvider switchProv = world.getBlockAtWorldPosition(new Position(6, 40, 0));
		assertTrue(((SwitchBlock) switchProv.getBlock()).onOffState.get(switchProv), "switch state (top texture) on");
		assertLight(true, 8, 40, 0, "switch on");
		hit(6, 40, 0);
		assertLight(false, 8, 40, 0, "switch broken");

		place(RESISTOR, 6, 40, 0, ALONG_X);
		assertLight(true, 8, 40, 0, "resistor in series");
		// the light is a resistor as large as the resistor block, so the current halves
		assertEquals(direct / 2, lightCurrent(8, 40, 0), direct / 100);
		hit(4, 40, 0);
		assertLight(false, 8, 40, 0, "battery broken");
	}

	@Test
	void gatesOnPowerDistributionDriveTheirOutputs() throws InterruptedException {
		// a row of power distribution blocks (x 4..12): the red chain is fed by the battery's + side
		// (placed last, at x 3), blue by a row of wires in front from the battery's - side
		for (int x = 4; x <= 12; x++) place(PDB, x, 40, 7, IDENTITY);
		place(WIRE, 2, 40, 7, IDENTITY);
		for (int x = 2; x <= 12; x++) place(WIRE, x, 40, 6, IDENTITY);
		// gates on top; each output (front) drives a light whose other side returns to blue
		place(AND, 5, 41, 7, IDENTITY);
		place(OR, 9, 41, 7, IDENTITY);
		place(NOT, 12, 41, 7, IDENTITY);
		for (int x : new int[] {5, 9, 12}) {
			place(LIGHT, x, 41, 6, IDENTITY);
			place(WIRE, x, 41, 5, IDENTITY);
			place(WIRE, x, 40, 5, IDENTITY);
		}
		// a switch at each input; their outer sides on a + line taken from the right end of the red chain
		for (int x : new int[] {4, 6, 8, 10}) place(SWITCH, x, 41, 7, ALONG_X);
		place(SWITCH, 12, 41, 8, IDENTITY);
		place(WIRE, 13, 40, 7, IDENTITY);
		place(WIRE, 13, 41, 7, IDENTITY);
		for (int x = 13; x >= 3; x--) place(WIRE, x, 42, 7, IDENTITY);
		for (int[] w : new int[][] {{3, 41, 7}, {7, 41, 7}, {11, 41, 7}, {12, 42, 8}, {12, 42, 9}, {12, 41, 9}}) place(WIRE, w[0], w[1], w[2], IDENTITY);
		place(BATTERY, 3, 40, 7, ALONG_X);
		assertGateLights(false, false, true, "all inputs 0");
		use(4, 41, 7);
		use(6, 41, 7);
		use(8, 41, 7);
		use(12, 41, 8);
		assertGateLights(true, true, false, "AND 1 1, OR 1 0, NOT 1");
		use(4, 41, 7);
		use(8, 41, 7);
		use(10, 41, 7);
		assertGateLights(false, true, false, "AND 0 1, OR 0 1");
		hit(10, 41, 7);
		hit(12, 41, 8);
		assertGateLights(false, false, true, "OR and NOT input switches broken");
		hit(12, 41, 7);
		assertLight(false, 12, 41, 6, "NOT gate broken");
	}

	@Test
	void wireSegmentsMergeAndSplit() throws InterruptedException {
		place(WIRE, 2, 40, 12, IDENTITY);
		place(WIRE, 4, 40, 12, IDENTITY);
		await(() -> segment(2, Direction.TOP) != null && segment(4, Direction.TOP) != null, "two wires, each with a segment");
		assertNotSame(segment(2, Direction.TOP), segment(4, Direction.TOP));
		// a wire between two segments joins one and merges the other into it
		place(WIRE, 3, 40, 12, IDENTITY);
		await(() -> segment(3, Direction.TOP) == segment(2, Direction.TOP) && segment(3, Direction.TOP) == segment(4, Direction.TOP), "merged");
		assertEquals(Set.of(new Position(2, 40, 12), new Position(3, 40, 12), new Position(4, 40, 12)), new HashSet<>(segment(3, Direction.TOP).getWirePositions()));
		// breaking it splits them again, each into a segment of its own; with the simulation paused
		// the break is written to the chunk before EnergyBlockSimulation.Remove runs
		GameFactory.getSimulationDebugger().toggleRunPause();
		hit(3, 40, 12);
		GameFactory.getSimulationDebugger().toggleRunPause();
		await(() -> segment(2, Direction.TOP) != null && segment(2, Direction.TOP) != segment(4, Direction.TOP), "split");
		assertEquals(0, world.getBlockAtWorldPosition(new Position(3, 40, 12)).getBlockId());
		assertEquals(Set.of(new Position(2, 40, 12)), new HashSet<>(segment(2, Direction.TOP).getWirePositions()));
		assertEquals(Set.of(new Position(4, 40, 12)), new HashSet<>(segment(4, Direction.TOP).getWirePositions()));
		// power distribution blocks side by side share red (LEFT/RIGHT), not blue (FRONT/BACK)
		place(PDB, 6, 40, 12, IDENTITY);
		place(PDB, 7, 40, 12, IDENTITY);
		await(() -> segment(6, Direction.RIGHT) != null && segment(7, Direction.FRONT) != null, "segments of both");
		assertSame(segment(6, Direction.RIGHT), segment(7, Direction.LEFT));
		assertNotSame(segment(6, Direction.FRONT), segment(7, Direction.FRONT));
	}

	@Test
	void lightGoesOffWhenTheOnlyWireToTheBatteryBreaks() throws InterruptedException {
		place(BATTERY, 4, 40, 15, ALONG_X);
		place(LIGHT, 6, 40, 15, ALONG_X);
		for (int[] w : new int[][] {{7, 15}, {7, 16}, {7, 17}, {6, 17}, {5, 17}, {4, 17}, {3, 17}, {3, 16}, {3, 15}}) place(WIRE, w[0], 40, w[1], IDENTITY);
		place(WIRE, 5, 40, 15, IDENTITY);
		assertLight(true, 6, 40, 15, "wire between battery and light placed");
		hit(5, 40, 15);
		assertLight(false, 6, 40, 15, "that wire broken");
	}

	@Test
	void mergedSegmentTakesOverTheOtherSegmentsComponentsAndTerminals() {
		WireSegment segment = new WireSegment(), other = new WireSegment();
		WorldBlockProvider resistorBlock = new WorldBlockProvider(null, new Position(20, 40, 20), RESISTOR, BlockTypes.getBlockById(RESISTOR).getInitialState());
		other.add(resistorBlock);
		Resistor resistor = new Resistor(1f);
		resistor.firstTerminal.connect(other.getNode());
		segment.merge(world, other);
		assertEquals(Set.of(new Position(20, 40, 20)), new HashSet<>(segment.getComponentPositions()));
		assertSame(segment.getNode(), resistor.firstTerminal.getConnectedNode());
	}

	@Test
	void terminalSidesTurnWithOrientation() {
		for (byte id : new byte[] {SWITCH, BATTERY, AND, OR, NOT, RESISTOR, LIGHT}) {
			Block block = BlockTypes.getBlockById(id);
			IEnergyComponentBlock component = (IEnergyComponentBlock) block;
			BlockState state = block.getInitialState();
			WorldBlockProvider provider = new WorldBlockProvider(null, new Position(0, 0, 0), id, state);
			block.orientationState.set(state, IDENTITY);
			Direction[] localSides = component.getTerminalSides(provider);
			AbstractTerminal[][] localTerminals = Arrays.stream(localSides).map(side -> component.getTerminals(provider, side)).toArray(AbstractTerminal[][]::new);
			for (Direction up : Position.getAroundAttachedBlockDirections()) {
				for (Direction front : Position.getAroundAttachedBlockDirections()) {
					if (front == up || front == up.getOpposite()) continue;
					block.orientationState.set(state, Position.getOrientation(up, front));
					Direction[] sides = component.getTerminalSides(provider);
					// each turned side gives the terminals its local side gives, and no other side has any
					for (int i = 0; i < sides.length; i++)
						assertArrayEquals(localTerminals[i], component.getTerminals(provider, sides[i]), id + " " + up + " " + front);
					for (Direction side : Position.getAroundAttachedBlockDirections())
						if (!Arrays.asList(sides).contains(side)) assertNull(component.getTerminals(provider, side));
				}
			}
		}
		// identity keeps local FRONT in front; ALONG_X turns it to the left, as the tests above rely on
		Block battery = BlockTypes.getBlockById(BATTERY);
		BlockState state = battery.getInitialState();
		WorldBlockProvider provider = new WorldBlockProvider(null, new Position(0, 0, 0), BATTERY, state);
		battery.orientationState.set(state, IDENTITY);
		assertArrayEquals(new Direction[] {Direction.FRONT, Direction.BACK}, ((IEnergyComponentBlock) battery).getTerminalSides(provider));
		battery.orientationState.set(state, ALONG_X);
		assertArrayEquals(new Direction[] {Direction.LEFT, Direction.RIGHT}, ((IEnergyComponentBlock) battery).getTerminalSides(provider));
	}

	// Each action leaves the simulation thread a moment, about the pace of a player.
	static void place(byte id, int x, int y, int z, byte orientation) throws InterruptedException {
		BlockTypes.getBlockById(id).place(world, new Position(x, y, z), orientation);
		Thread.sleep(300);
	}

	static void hit(int x, int y, int z) throws InterruptedException {
		Position position = new Position(x, y, z);
		WorldBlockProvider provider = world.getBlockAtWorldPosition(position);
		provider.getBlock().onHit(null, world, provider.getState(), position);
		Thread.sleep(300);
	}

	static void use(int x, int y, int z) throws InterruptedException {
		Position position = new Position(x, y, z);
		WorldBlockProvider provider = world.getBlockAtWorldPosition(position);
		provider.getBlock().onInteraction(world, provider, position);
		Thread.sleep(300);
	}

	static boolean lightOn(int x, int y, int z) {
		WorldBlockProvider provider = world.getBlockAtWorldPosition(new Position(x, y, z));
		return ((EnergyLightBlock) provider.getBlock()).onOffState.get(provider);
	}

	static float lightCurrent(int x, int y, int z) {
		WorldBlockProvider provider = world.getBlockAtWorldPosition(new Position(x, y, z));
		Resistor light = ((EnergyLightBlock) provider.getBlock()).resistorState.get(provider);
		return (light.firstTerminal.getConnectedNode().getVoltage() - light.secondTerminal.getConnectedNode().getVoltage()) / light.resistance;
	}

	/** Waits up to 5 s for the simulations to settle on the expected state. */
	static void await(BooleanSupplier settled, String message) throws InterruptedException {
		for (int i = 0; i < 50 && !settled.getAsBoolean(); i++) Thread.sleep(100);
		assertTrue(settled.getAsBoolean(), message);
	}

	static void assertLight(boolean on, int x, int y, int z, String message) throws InterruptedException {
		await(() -> lightOn(x, y, z) == on, message);
	}

	static void assertGateLights(boolean and, boolean or, boolean not, String message) throws InterruptedException {
		await(() -> lightOn(5, 41, 6) == and && lightOn(9, 41, 6) == or && lightOn(12, 41, 6) == not, message);
	}

	/** The segment on that side of the wire or power distribution block at x in row z 12. */
	static WireSegment segment(int x, Direction side) {
		WorldBlockProvider provider = world.getBlockAtWorldPosition(new Position(x, 40, 12));
		return ((IWireBlock) provider.getBlock()).getWireSegments(provider, side)[0];
	}
}
