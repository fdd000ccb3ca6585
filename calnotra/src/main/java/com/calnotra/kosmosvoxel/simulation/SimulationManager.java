package com.calnotra.kosmosvoxel.simulation;

import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.block.BlockProvider;
import com.calnotra.kosmosvoxel.block.IBlock;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.interfaces.IBehaviour;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulation;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulationCallback;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulationResult;
import com.calnotra.kosmosvoxel.simulation.interfaces.ITimedSimulation;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

/**
 * This class provides basic functions to manipulate with smooth simulation.
 * Simulations are run in background thread, so they don't interrupts rendering
 * flow. Point is simply present instead of possible overhead create simulation
 * that will perform actions with block and this block will appear at
 * {@code SimulationManager} and it continue to simulate position of this block
 * constantly.
 * 
 */
public class SimulationManager implements ISimulationCallback {

    /**
     * Interval when is executed update simulation.
     */
    public static final long SIMULATION_TIME_STEP = 50;

    /**
    * Interval after which world changes are checked.
    */
    public static final long UPDATE_WORLD_AFTER_TIME = 100;

    /**
     * Added behaviours in process
     */
    private Set<Integer> inSimulation;

    /**
     * Double buffered queues (high, medium, normal, low)
     */
    private SimulationQueues queues;

    /**
     * Managed world object
     */
    private IWorld world;

    private Thread simulationUpdateThread;

    /**
     * A single debugger is shared by all managers and is fetched once when the class loads.
     */
    private static final SimulationDebugger debugger = GameFactory.getSimulationDebugger();

    /**
     * updateTime returns the milliseconds since its previous call and moves this mark. Each
     * stretch of time is therefore counted once, wherever in the loop it is measured.
     */
    private long previousUpdateTime = 0;

    /**
     * Create and initialize simulation buffers.
     */
    public SimulationManager(IWorld world) {
        super();

        queues = new SimulationQueues();

        this.world = world;

        this.inSimulation = new HashSet<>();
    }

    /**
     * Start simulation thread
     */
    public void start() {
        simulationUpdateThread = new Thread(() -> {
            // Only sets the starting mark; the returned difference is discarded.
            previousUpdateTime = updateTime();
            long timeStep = 0;
            long updateWorldTimer = 0;

            while (true) {
                Debug.startPerformanceTest("Simulation");

                // The step of the checking iteration is not added and the test is strict. With
                // steady 50 ms steps the timer reads 50, 100, 150 and the check runs every fourth
                // loop, about 200 ms apart.
                if (updateWorldTimer > UPDATE_WORLD_AFTER_TIME) {
                    world.checkChanges();
                    updateWorldTimer = 0;
                } else {
                    updateWorldTimer += timeStep;
                }

                timeStep = update(timeStep);
                // If the update used more than the 50 ms budget, the loop restarts without
                // sleeping. The overrun then becomes the next delta.
                if (timeStep > SIMULATION_TIME_STEP) {
                    continue;
                }

                // For example, 12 ms of work leaves 38 ms of sleep.
                long sleepFor = SIMULATION_TIME_STEP - timeStep;
                sleepSimulationThread(sleepFor);
                // Adds the time since the mark set at the end of the last queue, mostly the sleep,
                // so the next delta is about work plus sleep, roughly 50 ms.
                timeStep += updateTime();

                Debug.stopPerformanceTest("Simulation");
            }
        });

        simulationUpdateThread.start();
    }

    /**
     * Queue basic behaviour of the block at given position, if the block defines a simulation.
     * 
     * @param position
     *            block position
     * @param provider
     *            block provider object
     * @return true if behaviour wasn't already added to simulation, and it's done successful
     */
    public boolean queueBlockBehaviour(Position position, BlockProvider provider) {
        if (!provider.hasBlock()) {
            return false;
        }

        IBlock block = provider.getBlock();
        if (!(block instanceof IBehaviour)) {
            return false;
        }

        // if successfully added then continue
        if (!addSimulation(position.getBlockPositionHash(provider.getBlockId()))) {
            return false;
        }

        ISimulation simulation = ((IBehaviour) block).createSimulation(position);
        return queues.add(simulation);
    }

    /**
     * Remove basic behaviour of the block at given position.
     * 
     * @param position
     *            block position
     * @param provider
     *            block provider object
     * @return true if behaviour has been removed, otherwise behaviour wasn't in simulation, or
     *         provider has no block
     */
    public boolean removeBlockBehaviour(Position position, BlockProvider provider) {
        if (!provider.hasBlock()) {
            return false;
        }

        // Only the key is removed. The queued simulation is dropped the next time it returns
        // CONTINUE, because refresh re-queues only simulations whose key is still present.
        return removeSimulation(position.getBlockPositionHash(provider.getBlockId()));
    }

    /**
     * Adds given behaviour to simulation.
     * 
     * @param position
     *            position
     * @param behaviour
     *            behaviour to be queued
     * @return true if behaviour wasn't already added to simulation, and it's done successful
     */
    public boolean queueBehaviour(Position position, IBehaviour behaviour) {
        ISimulation simulation = behaviour.createSimulation(position);
        if (!addSimulation(simulation)) {
            return false;
        }

        return queues.add(simulation);
    }

    /**
     * Update simulation. What's actually happen here is that this method cares about iteration
     * through simulation buffer and updating it.
     * 
     * @param timeStep
     *            time delta
     * @return total runtime of the update
     */
    private long update(long timeStep) {
        if (debugger.isPaused()) {
            return 0;
        }

        // Only the delta given to simulations is scaled; at 1.5x a 50 ms step becomes 75 ms. The
        // runtime returned stays real time.
        debugger.timeStep(timeStep);
        timeStep = (long) (timeStep * debugger.speed());

        // Queues run in fixed order from HIGH to LOW. Each later queue gets the step plus the real
        // time already spent in this update.
        long runtime = updateQueue(ISimulation.Priority.HIGH, 0, timeStep);
        runtime = updateQueue(ISimulation.Priority.MEDIUM, runtime, timeStep + runtime);
        runtime = updateQueue(ISimulation.Priority.NORMAL, runtime, timeStep + runtime);
        runtime = updateQueue(ISimulation.Priority.LOW, runtime, timeStep + runtime);

        onComplete();

        return runtime;
    }

    /**
     * Update given queue
     * 
     * @param priority
     *            priority of queue to update
     * @param runtime
     *            total runtime
     * @param timeStep
     *            time step of simulation update
     * @return total runtime
     */
    private long updateQueue(ISimulation.Priority priority, long runtime, long timeStep) {
        // HIGH always runs because it is entered with a runtime of 0. A later queue is skipped
        // once 50 ms are spent, unless its minimal update interval has passed. A skipped queue is
        // not swapped, so its loading buffer keeps collecting.
        if (runtime < SIMULATION_TIME_STEP || queues.isTimeToUpdate(priority)) {
            Queue<ISimulation> queue = queues.getQueue(priority);
            // result() re-queues into the loading buffer, never into the one being iterated
            // here.
            for (ISimulation simulation : queue) {
                try {
                    ISimulationResult result = simulation.update(world, timeStep);
                    result(result);
                } catch (RuntimeException ex) {
                    // Only this simulation is dropped, and the thread goes on; its key goes too, so
                    // its block can queue it again.
                    Debug.consoleException(ex);
                    removeSimulation(simulation.hashCode());
                }
            }

            // The processed buffer is cleared and becomes the loading one. A simulation that was
            // not re-queued during the pass stops running.
            queues.swap(priority);
        }

        // The runtime is the running total for the whole update, not the time spent in this queue.
        runtime += updateTime();

        return runtime;
    }

    public void updateDebugger() {
        debugger.updateInput();
    }

    private long updateTime() {
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - previousUpdateTime;
        previousUpdateTime = currentTime;
        return diff;
    }

    private void sleepSimulationThread(long wait) {
        try {
            Thread.sleep(wait);
        } catch (InterruptedException e) {
            Debug.consoleException(e);
        }
    }

    /**
     * You don't want to call this. Internal method of sleeping only timed simulations.
     * 
     * @param simulation
     *            simulation
     * @return true if simulation has been put to sleep
     */
    private boolean simulationSleep(ISimulation simulation) {
        return simulationSleep(simulation, false);
    }

    /**
     * You don't want to call this. Internal method of sleeping only timed simulations.
     * 
     * @param simulation
     *            simulation object
     * @param dontCheckSleepMethod
     *            if set to true sleep will be executed no matter what will return from
     *            {@code simulation.sleep()}
     * @return true if simulation has been put to sleep
     */
    private boolean simulationSleep(ISimulation simulation, boolean dontCheckSleepMethod) {
        if (simulation instanceof ITimedSimulation) {
            ITimedSimulation timedSimulation = (ITimedSimulation) simulation;
            // For a timed simulation, sleep() itself switches it into sleeping, so onSleep fires
            // once when sleep begins. With the flag set, onSleep runs without asking sleep().
            if (dontCheckSleepMethod || timedSimulation.sleep()) {
                timedSimulation.onSleep(world);
                return true;
            }
        }
        return false;
    }

    /**
     * Check if simulation is in simulation and then refresh simulation by placing it to the queue
     * 
     * @param simulation
     *            simulation to be refreshed
     * @return true if simulation has been refreshed (some simulation can't be refreshed at the
     *         time)
     */
    private boolean refreshSimulation(ISimulation simulation) {
        // This check is what makes key removal through removeBlockBehaviour take effect.
        if (!hasSimulation(simulation)) {
            return false;
        }

        return this.queues.add(simulation);
    }

    /**
     * Adds simulation to inSimulation set.
     * 
     * @param simulation
     *            simulation object
     * @return true if simulation wasn't in set
     */
    private boolean addSimulation(ISimulation simulation) {
        return addSimulation(simulation.hashCode());
    }

    /**
     * Adds simulation to inSimulation set.
     * 
     * @param hashCode
     *            simulation hashcode
     * @return true if simulation wasn't in set
     */
    private boolean addSimulation(int hashCode) {
        return inSimulation.add(hashCode);
    }

    /**
     * Returns true is behaviour is already added
     * 
     * @param simulation
     *            simulation object
     * @return true if behaviour is already added
     */
    private boolean hasSimulation(ISimulation simulation) {
        return hasSimulation(simulation.hashCode());
    }

    /**
     * Returns true is behaviour is already added
     * 
     * @param hashCode
     *            simulation hashcode
     * @return true if behaviour is already added
     */
    private boolean hasSimulation(int hashCode) {
        return inSimulation.contains(hashCode);
    }

    /**
     * Remove simulation
     * 
     * @param simulation
     *            simulation object
     */
    private void removeSimulation(ISimulation simulation) {
        // Order matters. onRemove runs while the simulation still has its data, then the key is
        // removed using hashCode, and only then does clean null the position.
        simulation.onRemove(world);

        removeSimulation(simulation.hashCode());
        simulation.clean();
    }

    /**
     * Remove simulation
     * 
     * @param hashCode
     *            simulation hashcode
     * @return true if exist and has been removed
     */
    private boolean removeSimulation(int hashCode) {
        return this.inSimulation.remove(hashCode);
    }

    /**
     * Handle result that is returned from simulation.
     * 
     * @param result
     *            simulation result
     */
    @Override
    public void result(ISimulationResult result) {
        if (result == null) {
            return;
        }

        ISimulation simulation = result.getSimulationType();

        // if we should remove this block, let's destroy this
        if (result.isState(ISimulationResult.State.REMOVE)) {
            removeSimulation(simulation);
            result = null;
            return;
        }

        if (result.isState(ISimulationResult.State.CONTINUE)) {
            // A CONTINUE result gets either onSleep, when it just entered sleep, or onContinue,
            // never both. In either case it is re-queued.
            if (!simulationSleep(simulation)) {
                simulation.onContinue(world);
            }

            // refresh simulation
            refreshSimulation(simulation);
            return;
        }

        if (result.isState(ISimulationResult.State.SLEEP)) {
            // onSleep runs without consulting sleep(). Unlike CONTINUE, the simulation is not
            // re-queued here.
            simulationSleep(simulation, true);

            return;
        }

    }

    @Override
    public void onComplete() {

    }

}
