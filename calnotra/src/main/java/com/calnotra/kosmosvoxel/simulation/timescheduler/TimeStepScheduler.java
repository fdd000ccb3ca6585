/*
 * Times a simulation by a fixed step: it may wake once it has slept at least the step, and each
 * wake counts as one pass. After maxPasses passes removal is requested, and zero passes means no
 * limit. Sleeping is allowed only while the sleeping time is below the step, and never at running
 * time zero unless waitOnStart is set.
 */
package com.calnotra.kosmosvoxel.simulation.timescheduler;

import com.calnotra.kosmosvoxel.simulation.interfaces.ITimeScheduler;

public class TimeStepScheduler implements ITimeScheduler {

	private long sleepTime;
	private int maxPasses;
	private int currentPass;
	private boolean waitOnStart;

	// other possible parameters:		(maxpasses, screensize, inscreen)
	public TimeStepScheduler(long timeStepMillis) {
		this(timeStepMillis, 0, false);
	}

	public TimeStepScheduler(long timeStepMillis, boolean applyOnStart) {
		this(timeStepMillis, 0, applyOnStart);
	}

	public TimeStepScheduler(long timeStepMillis, int numberOfPasses, boolean applyOnStart) {
		sleepTime = timeStepMillis;
		maxPasses = numberOfPasses;
		waitOnStart = applyOnStart;
		currentPass = 0;
	}

	@Override
	public boolean shouldAwake(long simulationRunningTime, long simulationSleepingTime) {
		// Each wake starts a new pass, counted toward maxPasses.
		boolean awake = simulationSleepingTime >= sleepTime;
		if (awake) currentPass++;
		return awake;
	}

	@Override
	public boolean shouldSleep(long simulationRunningTime, long simulationSleepingTime) {
		// Example with a step of 200: running 0, sleeping 0 and waitOnStart false gives false;
		// running 50 and sleeping 120 gives true.
		return (waitOnStart || simulationRunningTime != 0) && simulationSleepingTime < sleepTime;
	}

	@Override
	public boolean shouldRemove() {
		return maxPasses == 0 ? false : currentPass >= maxPasses;
	}
	
	/**
	 * A negative step is clamped to 0, after which shouldAwake is true for any non-negative
	 * sleeping time.
	 */
	public void setSleepTime(int sleepTime) {
		if (sleepTime < 0) sleepTime = 0;
		
		this.sleepTime = sleepTime;
	}
}
