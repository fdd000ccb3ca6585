package com.calnotra.kosmosvoxel.simulation.interfaces;

/**
 * Receives each result of a simulation, then one notice when it completes.
 */
public interface ISimulationCallback {
	
	// simulation result callback
	public void result(ISimulationResult result);
	
	// on simulation complete callback
	public void onComplete();
}
