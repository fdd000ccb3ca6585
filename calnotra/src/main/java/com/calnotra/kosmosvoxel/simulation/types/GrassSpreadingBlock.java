package com.calnotra.kosmosvoxel.simulation.types;

import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.TimedSimulation;

// abstract block used for defining grass-spreading simulation
public abstract class GrassSpreadingBlock extends TimedSimulation {

	/**
	 * Only passes the block id and position on to TimedSimulation; subclasses supply the
	 * behaviour.
	 */
	public GrassSpreadingBlock(byte blockId, Position position) {
		super(blockId, position);
	}

}
