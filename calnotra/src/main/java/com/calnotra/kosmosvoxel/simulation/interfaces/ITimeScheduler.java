package com.calnotra.kosmosvoxel.simulation.interfaces;

/**
 * Policy that takes running and sleeping times in milliseconds and decides sleep, wake and
 * removal.
 */
public interface ITimeScheduler {
	
	// indicates simulation to awake
	public boolean shouldAwake(long simulationRunningTime, long simulationSleepingTime);
	
	// indicates simulation to go to sleep (TPSManager checks whether this simulation can go to sleep)
	// triggered only once, not after keysleep call
	public boolean shouldSleep(long simulationRunningTime, long simulationSleepingTime);
	
	// removes this simulation if TPSManager is at reached time (used mainly with awake)
	public boolean shouldRemove();
}
