package com.calnotra.kosmosvoxel.simulation;

import com.calnotra.kosmosvoxel.block.BlockProvider;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulation;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulationResult;
import com.calnotra.kosmosvoxel.simulation.interfaces.ITimedSimulation;

/**
 * This class represents basic model for simulation. If you want to calculate
 * something cool, fast and at background you can extend this class (or create
 * something similar) and run it with {@code SimulationManager}.
 * 
 * 
 * 
 */
public abstract class Simulation implements ISimulation, ISimulationResult {

    /**
     * variableTime is the counter subclasses may reset through resetTime and resetTimeIfOver.
     * runningTime only grows and is what totalRunningTime reports.
     */
    protected long variableTime;

    protected long runningTime;

    /**
     * Together with position, blockId forms hashCode, which is the identity SimulationManager uses
     * to refuse duplicate simulations.
     */
    private byte blockId;
    protected BlockProvider blockProvider;

    protected Position position;

    private State state;

    protected Priority priority;

    /**
     * Constructor
     * 
     * @param position
     *            block position
     */
    public Simulation(Position position) {
        // This constructor uses block id 0. Update therefore ends the simulation unless the block
        // at the position passes isBlockType for id 0.
        this((byte) 0, position, ISimulation.Priority.NORMAL);
    }

    /**
     * Constructor
     * 
     * @param blockId
     *            simulated block id
     * @param position
     *            block position
     */
    public Simulation(byte blockId, Position position) {
        this(blockId, position, ISimulation.Priority.NORMAL);
    }

    /**
     * Constructor
     * 
     * @param blockId
     *            simulated block id
     * @param position
     *            block position
     * @param priority
     *            simulation priority
     */
    public Simulation(byte blockId, Position position, Priority priority) {
        this.blockId = blockId;
        // Filled from the world on each update, so it stays null until the first update.
        this.blockProvider = null;
        this.position = position;
        this.priority = priority;

        this.runningTime = 0;
    }

    /**
     * Simulate process
     * 
     * @param world
     *            world object
     * @return simulation result
     */
    public abstract ISimulationResult simulate(IWorld world);

    /**
     * Clean up data assigned to simulation (does not concerns core data of simulation)
     */
    protected abstract void cleanSimulationData();

    /**
     * Update simulation. Simulation ends if the block at its position is missing or is no
     * longer of the simulated type, or if simulation marked as finished during process
     * simulation. Finished simulations are removed from simulation manager.
     * 
     * @param world
     *            world object
     * @param deltaMillis
     *            time delta
     * @return simulation result
     */
    @Override
    public ISimulationResult update(IWorld world, long deltaMillis) {
        // The block is read again on every update, so a removed or replaced block ends the
        // simulation on the next tick.
        blockProvider = world.getBlockAtWorldPosition(position);

        if (blockProvider == null || !blockProvider.isBlockType(blockId)) {
            return endSimulation();
        }

        // Time advances only after simulate. Inside simulate, variableTime and totalRunningTime do
        // not yet include this tick's delta.
        ISimulationResult result = simulate(world);
        updateTime(deltaMillis);
        return result;
    }

    /**
     * Set simulated time to 0
     */
    protected void resetTime() {
        variableTime = 0;
    }

    /**
     * Resets time to zero if simulated time is over specified limit
     * 
     * @param millis
     *            limit
     * @return true if reset has been done
     */
    protected boolean resetTimeIfOver(long millis) {
        // The comparison is strict. With a limit of 100, a variableTime of exactly 100 does not
        // reset.
        if (variableTime > millis) {
            resetTime();
            return true;
        }

        return false;
    }

    /**
     * Increase total simulated time with specified deltaMillis
     */
    protected void updateTime(long deltaMillis) {
        runningTime += deltaMillis;
        variableTime += deltaMillis;
    }

    @Override
    public Priority priority() {
        return priority;
    }

    @Override
    public void clean() {
        // After clean the position is null, so hashCode would throw. The manager removes the key
        // before calling clean for that reason.
        this.blockProvider = null;
        this.position = null;
        this.state = null;

        cleanSimulationData();
    }

    @Override
    public boolean isState(State state) {
        return this.state == state;
    }

    @Override
    public ISimulationResult continueSimulation() {
        return continueSimulation(priority);
    }

    @Override
    public ISimulationResult continueSimulation(Priority priority) {
        // SimulationManager.result reads the state set here. The new priority decides which queue
        // the re-queued simulation enters.
        this.state = State.CONTINUE;
        this.priority = priority;
        return this;
    }

    @Override
    public ISimulationResult pauseSimulation() throws SimulationPauseException {
        return pauseSimulation(priority);
    }

    @Override
    public ISimulationResult pauseSimulation(Priority priority) throws SimulationPauseException {
        // Only ITimedSimulation instances may enter SLEEP. Any other simulation gets the checked
        // exception and keeps its state and priority.
        if (this instanceof ITimedSimulation) {
            this.state = State.SLEEP;
            this.priority = priority;
        } else {
            throw new SimulationPauseException(
                    "You are trying to pause Simulation object that is not descendant of ITimedSimulation(TimedSimulation)!");
        }

        return this;
    }

    @Override
    public ISimulationResult endSimulation() {
        this.state = State.REMOVE;
        return this;
    }

    @Override
    public long totalRunningTime() {
        return runningTime;
    }

    @Override
    public ISimulation getSimulationType() {
        return this;
    }

    @Override
    public int hashCode() {
        // Identity is the block position combined with the block id. Two simulations for the same
        // block at the same position are equal whatever their subclass.
        return position.getBlockPositionHash(blockId);
    }

    @Override
    public boolean equals(Object other) {
        Simulation simulation = (Simulation) other;
        return simulation.hashCode() == hashCode();
    }

}
