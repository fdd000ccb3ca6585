package com.calnotra.kosmosvoxel.simulation.interfaces;

import com.calnotra.kosmosvoxel.map.IWorld;

public interface ISimulation {

	/**
	 * Update interval in milliseconds per priority: HIGH asks for the shortest gap (50 ms) and LOW
	 * for the longest (250 ms).
	 */
	public static enum Priority {
		HIGH(50), MEDIUM(100), NORMAL(150), LOW(250);

		private long minimalUpdateFrequencyMillis;

		private Priority(long time) {
			minimalUpdateFrequencyMillis = time;
		}

		public long minimalUpdateFreq() {
			return this.minimalUpdateFrequencyMillis;
		}
	}

	/**
	 * Runs one step of deltaMillis and reports whether to remove, continue or sleep.
	 */
	public ISimulationResult update(IWorld world, long deltaMillis);

	// inits simulation on continue
	public void onContinue(IWorld world);

	// inits simulation on remove
	public void onRemove(IWorld world);
	
	// cleans up about triggerring, skipping updates and dropping data
	public void clean();

	// total time which simulation is running (for scheduler)
	public long totalRunningTime();

	public int hashCode();

	public boolean equals(Object object);

	public Priority priority();
}
