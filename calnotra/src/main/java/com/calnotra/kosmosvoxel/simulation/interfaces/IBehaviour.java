/*
 * Factory contract: creates the ISimulation to run at a given position.
 */
package com.calnotra.kosmosvoxel.simulation.interfaces;

import com.calnotra.kosmosvoxel.map.Position;

public interface IBehaviour {
	ISimulation createSimulation(Position position);
}
