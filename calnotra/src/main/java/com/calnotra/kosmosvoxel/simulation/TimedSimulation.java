package com.calnotra.kosmosvoxel.simulation;

import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulationResult;
import com.calnotra.kosmosvoxel.simulation.interfaces.ITimeScheduler;
import com.calnotra.kosmosvoxel.simulation.interfaces.ITimedSimulation;
import com.calnotra.kosmosvoxel.simulation.timescheduler.DefaultTimeScheduler;

/**
 * This is specific type of simulation. It's simulation that extends
 * functionality of simple simulation, also it can be put to sleep and
 * awaken by its time scheduler.
 * 
 * 
 * 
 */
public abstract class TimedSimulation extends Simulation implements ITimedSimulation {

    /**
     * Time scheduler of this simulation
     */
    protected ITimeScheduler timeScheduler;

    /**
     * Milliseconds slept since entering sleep. Reset to 0 when sleep begins and on every awake
     * update.
     */
    private long sleepingTime;
    protected boolean isInSleep;

    /**
     * Constructor. Set time scheduler to default.
     * 
     * @param blockId
     *            block id
     * @param position
     *            block world position
     */
    public TimedSimulation(byte blockId, Position position) {
        this(blockId, position, null);
    }

    /**
     * Constructor. Timed Simulation can schedule sleeping and life time. If no
     * scheduler has passed ({@code scheduler = null}) then
     * {@code DefaultTimeScheduler} is created.
     * 
     * @param blockId
     *            block id
     * @param position
     *            block world position
     * @param scheduler
     *            time scheduler. null if you want default one
     */
    public TimedSimulation(byte blockId, Position position, ITimeScheduler scheduler) {
        super(blockId, position);

        this.timeScheduler = scheduler == null ? new DefaultTimeScheduler() : scheduler;
        this.sleepingTime = 0;

    }

    @Override
    public ISimulationResult update(IWorld world, long deltaMillis) {
        // Checked before the sleep branch, so sleeping simulations are ended too. With the default
        // Long.MAX_VALUE this never triggers.
        if (totalRunningTime() > getMaximalLifeTime()) {
            Debug.console(String.format(
                    "Simulation (BlockId: %s, Position: %s) exceeded maximal running time length. Simulation will be "
                            + "forcefully removed. Total runtime(%s)",
                    blockProvider.getBlockId(), position.toString(), totalRunningTime()));

            return endSimulation();
        }

        // Also checked while sleeping, so the scheduler can end a simulation without waking it.
        if (timeScheduler.shouldRemove()) {
            Debug.console("Simulation removed because of TimeScheduler.");

            return endSimulation();
        }

        if (isSleeping()) {
            return updateSleep(world, deltaMillis);
        }

        sleepingTime = 0;
        // The block checks in Simulation.update are skipped while sleeping, so a removed block is
        // noticed only after waking.
        return super.update(world, deltaMillis);
    }

    /**
     * The method's name is update, but it is something like sleep update
     * 
     * @param world
     *            world object
     * @param deltaMillis
     *            deltaMillis
     * @return always return continue result
     */
    private ISimulationResult updateSleep(IWorld world, long deltaMillis) {
        // if simulation is sleeping it is just waiting, do nothing
        // simulation is immediately placed into queue of simulation
        if (awake()) {
            // simulate is not called on the waking tick, and sleepingTime does not grow; the next
            // update runs simulate.
            onWakeup(world);
        } else {
            onSleeping(world);
            sleepingTime += deltaMillis;
        }

        // Sleep counts toward totalRunningTime and variableTime, so time spent asleep can reach
        // getMaximalLifeTime.
        updateTime(deltaMillis);
        // Always CONTINUE, so the manager re-queues the simulation every tick while it sleeps.
        return continueSimulation();
    }

    @Override
    public boolean sleep() {
        // Returning false while asleep makes the manager call onContinue each tick instead of
        // onSleep again.
        if (isInSleep) {
            return false;
        }

        if (!timeScheduler.shouldSleep(totalRunningTime(), sleepingTime)) {
            return false;
        }

        // enter to sleep
        isInSleep = true;

        // reset sleep counter timer
        this.sleepingTime = 0;

        return true;
    }

    @Override
    public boolean awake() {
        if (!isInSleep) {
            return false;
        }

        if (!timeScheduler.shouldAwake(totalRunningTime(), sleepingTime)) {
            return false;
        }

        // exit from sleep
        isInSleep = false;

        return true;

    }

    @Override
    public long getSleepingTime() {
        return sleepingTime;
    }

    @Override
    public long getMaximalLifeTime() {
        // No limit by default; override to cap a simulation's lifetime.
        return Long.MAX_VALUE;
    }

    @Override
    public ITimedSimulation applyScheduler() {
        return this;
    }

    @Override
    public boolean isSleeping() {
        return isInSleep;
    }

}
