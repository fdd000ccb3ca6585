package com.calnotra.kosmosvoxel.extensions.energy.block.types;

import com.calnotra.circuitsolver.AbstractTerminal;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.map.Position;

/**
 * Implemented by blocks that expose circuit terminals. Callers treat a null or non-single
 * getTerminals result as no connection on that side. getTerminalSides lists the sides worth
 * querying.
 */
public interface IEnergyComponentBlock
{
	/**
	 * Returns all Terminals with all internal components (resistors, batteries ...) of the block
	 * that have a terminal on the specified {@code dir} side of the Block.
	 *
	 * @param blockProvider BlockProvider to the Block.
	 * @param dir           Direction of the Terminal(s).
	 * @return Array of Terminals that are on {@code dir} side of the block.
	 */
	AbstractTerminal[] getTerminals(WorldBlockProvider blockProvider, Position.Direction dir);

	/**
	 * @return Directions of all Block sides with Terminals.
	 */
	Position.Direction[] getTerminalSides(WorldBlockProvider blockProvider);

	/**
	 * Solves the constructed circuit, and stores the results in the internal circuit states: a
	 * CircuitSimulation.Solve does it, and also solves every circuit the solve returns.
	 *
	 * @param blockProvider BlockProvider to the Block.
	 */
	void solveCircuit(WorldBlockProvider blockProvider);
}
