/*
 * Grants waking and sleeping on every call, ignoring both running and sleeping times, and never
 * requests removal.
 */
package com.calnotra.kosmosvoxel.simulation.timescheduler;

import com.calnotra.kosmosvoxel.simulation.interfaces.ITimeScheduler;

public class DefaultTimeScheduler implements ITimeScheduler {

	@Override
	public boolean shouldAwake(long simulationRunningTime, long simulationSleepingTime) {
		return true;
	}

	@Override
	public boolean shouldSleep(long simulationRunningTime, long simulationSleepingTime) {
		return true;
	}

	@Override
	public boolean shouldRemove() {
		return false;
	}
}
