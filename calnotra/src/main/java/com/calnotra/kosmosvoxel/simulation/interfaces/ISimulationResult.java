package com.calnotra.kosmosvoxel.simulation.interfaces;

import com.calnotra.kosmosvoxel.simulation.SimulationPauseException;

/**
 * Outcome of one update: a REMOVE, CONTINUE or SLEEP state, plus the simulation it belongs to.
 */
public interface ISimulationResult {

	//TODO: better sleep time measurement
	public enum State {
		REMOVE, CONTINUE, SLEEP
	}
	
	// returns state of simulation after successful change
	public ISimulationResult endSimulation();
	
	// returns state of simulation for continuing without delay (for longer predown etc...)
	public ISimulationResult continueSimulation();
	
	// returns state of simulation for continuing with delay
	public ISimulationResult continueSimulation(ISimulation.Priority simDelay);
	
	// pause simulation, usually for waiting for some conditions
	// pause state is only valid for setting delay, not for world update - it has to have the same values and probably should never be called during last pass!!
	public ISimulationResult pauseSimulation() throws SimulationPauseException;
	/**
	 * Overload taking the delay as a priority; both pause forms may throw
	 * SimulationPauseException.
	 */
	public ISimulationResult pauseSimulation(ISimulation.Priority simDelay) throws SimulationPauseException;
	
	public boolean isState(State state);
	public ISimulation getSimulationType();
}
