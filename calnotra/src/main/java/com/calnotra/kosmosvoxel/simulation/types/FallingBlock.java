/*
 * Abstract base that only passes the block id and position to TimedSimulation; subclasses supply
 * all behaviour.
 */
package com.calnotra.kosmosvoxel.simulation.types;

import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.TimedSimulation;

// abstract base for falling block simulations
public abstract class FallingBlock extends TimedSimulation {

	public FallingBlock(byte blockId, Position position) {
		super(blockId, position);
	}

}
