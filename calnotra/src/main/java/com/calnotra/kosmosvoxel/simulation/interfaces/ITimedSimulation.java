package com.calnotra.kosmosvoxel.simulation.interfaces;

import com.calnotra.kosmosvoxel.map.IWorld;

/**
 * Simulation that an ITimeScheduler can put to sleep and wake, with an upper bound on its life
 * time.
 */
public interface ITimedSimulation extends ISimulation {
	
	// indicates, that simulation is woken up and ready to be scheduled
	public void onWakeup(IWorld world);
	
	// indicates that simulation is already sleeping, we cannot call any onUpdate method of this object
	public void onSleeping(IWorld world);
	
	// indicates that simulation was sleeping, to be prepared for sleep, and block status can be checked
	public void onSleep(IWorld world);
	
	public long getSleepingTime();
	/**
	 * BlockGeneratorSimulation falls back to the inherited default when this is set to a
	 * non-positive value.
	 */
	public long getMaximalLifeTime();
	
	// applies scheduler, if user forget to do so (automatically applies default scheduler!)
	public ITimedSimulation applyScheduler();
	
	// is simulation sleeping?
	public boolean isSleeping(); // ACHTUNG - we also need ability to sleep simulation, not only thread!!
	
	// put simulation to sleep
	public boolean sleep();
	
	// put simulation to awake
	public boolean awake();
}
