package com.calnotra.kosmosvoxel.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;
import com.calnotra.circuitsolver.AbstractTerminal;
import com.calnotra.circuitsolver.IComponent;
import com.calnotra.circuitsolver.Node;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.block.types.ColoredBlock;
import com.calnotra.kosmosvoxel.extensions.energy.simulation.types.CircuitSimulation;
import com.calnotra.kosmosvoxel.extensions.energy.simulation.types.EnergyBlockSimulation;
import com.calnotra.kosmosvoxel.map.Chunk;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;

/**
 * Base of every block that can be part of an energy system.
 */
public abstract class EnergyBlock extends ColoredBlock
{
	/**
	 * Set of wire segments that are electrically connected to an energy block on it's
	 * input side (directly opposite to node attachment side of the block).
	 */
	public static final String ENERGY_IN_SEGMENTS = "energy_in_segments";
	/**
	 * Set of wire segments that are electrically connected to an energy block on
	 * it's output side (same as the node attachment side of the block)
	 */
	public static final String ENERGY_OUT_SEGMENTS = "energy_out_segments";

	/**
	 * ON_ENERGY and OFF_ENERGY are the tile colours for powered and unpowered states.
	 */
	public static final Color ON_ENERGY = Color.LIGHT_GRAY;
	public static final Color OFF_ENERGY = Color.DARK_GRAY;


	/**
	 * New energy blocks start with the unpowered colour.
	 */
	protected EnergyBlock()
	{
		this(OFF_ENERGY);
	}

	protected EnergyBlock(BlockRender blockRender)
	{
		this(OFF_ENERGY, blockRender);
	}

	protected EnergyBlock(Color tileColor)
	{
		super(tileColor);
		holdable = true;
		// Energy blocks keep per-block state (circuit objects, segments), so they cannot be
		// stateless.
		stateless = false;
	}

	protected EnergyBlock(Color tileColor, BlockRender blockRender)
	{
		super(tileColor);
		this.blockRender = blockRender;
		holdable = true;
		stateless = false;
	}

	@Override
	public BlockState getInitialState()
	{
		// A fresh empty state per block. Subclasses layer their values onto it.
		return new BlockState();
	}

	@Override
	protected boolean blockRenderSide(Chunk chunk, int x, int y, int z, Block.Side side)
	{
		// Every side is always rendered, whatever the neighbours are.
		return true;
	}

	@Override
	public void place(IWorld world, Position position, byte orientationState)
	{
		super.place(world, position, orientationState);
		// The Add simulation fetches the block provider when it runs, not at placement time.
		world.scheduleSimulation(position,
				pos -> new EnergyBlockSimulation.Add(world.getBlockAtWorldPosition(pos)));
	}

	/**
	 * Remove content of this Block, but the Block itself is not removed.
	 *
	 * @param blockProvider BlockProvider to the Block.
	 */
	public abstract void removeBlock(WorldBlockProvider blockProvider);

	@Override
	public void onBreak(IWorld world, Position position)
	{
		// Runs before super.onBreak so the block state can still be read while the contents are
		// torn down.
		removeBlock(world.getBlockAtWorldPosition(position));
		super.onBreak(world, position);
	}

	/**
	 * Takes the component out of its circuits: every terminal is disconnected, and the circuit at
	 * each node it left is solved again in a CircuitSimulation.
	 */
	protected static void disconnectAndSolve(WorldBlockProvider blockProvider, IComponent component)
	{
		for (AbstractTerminal terminal : component.getTerminals())
		{
			Node node = terminal.getConnectedNode();
			terminal.disconnect();
			if (node != null)
				blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), pos -> new CircuitSimulation.Solve(pos, node::getCircuit));
		}
	}
}
