/*
 * Serves as the base for simulated actors that are their own simulation and their own result:
 * createSimulation and getSimulationType return this, and so does each state change. A tick
 * through update first runs the subclass's simulate. It then adds the elapsed milliseconds to both
 * clocks and marks the actor to continue with its stored priority. The continue, pause and end
 * methods only set the state and priority fields, which callers then read through isState and
 * priority.
 */
package com.calnotra.kosmosvoxel.physics;

import com.badlogic.gdx.graphics.g3d.Model;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.SimulationPauseException;
import com.calnotra.kosmosvoxel.simulation.interfaces.IBehaviour;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulation;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulationResult;
import com.calnotra.kosmosvoxel.simulation.interfaces.ITimedSimulation;

public abstract class ActorBehaviour extends SimpleObject implements ISimulation, ISimulationResult, IBehaviour {
    /**
     * Resettable interval clock for periodic work. runningTime below is only ever increased, so it
     * keeps the total.
     */
    protected long variableTime;
    protected long runningTime;
    /**
     * Stays null until a continue, pause or end call sets it.
     */
    private State state;
    private Priority priority;

    protected ActorBehaviour(Model model) {
        this(model, Priority.NORMAL);
    }

    protected ActorBehaviour(Model model, Priority priority) {
        super(model);
        this.priority = priority;
        runningTime = 0;
        variableTime = 0;
    }

    // States
    public abstract void simulate(IWorld world, long deltaMillis);

    @Override
    public ISimulationResult update(IWorld world, long deltaMillis) {
        // simulate runs before the clocks advance, so it sees the times as they stood after the
        // previous tick.
        simulate(world, deltaMillis);

        updateTime(deltaMillis);

        return continueSimulation();
    }

    // Time Methods

    protected void resetTime() {
        variableTime = 0;
    }

    /**
     * The test is strict and the reset drops any overshoot. With millis 1000, a clock at 1000
     * returns false, and a clock at 1016 goes to 0 and returns true, losing the extra 16.
     */
    protected boolean resetTimeIfOver(long millis) {
        if (variableTime > millis) {
            resetTime();
            return true;
        } else
            return false;
    }

    protected void updateTime(long deltaMillis) {
        runningTime += deltaMillis;
        variableTime += deltaMillis;
    }

    // Override Methods

    @Override
    public ISimulation createSimulation(Position pos) {
        return this;
    }

    @Override
    public ISimulationResult continueSimulation() {
        return continueSimulation(priority);
    }

    @Override
    public ISimulationResult continueSimulation(Priority priority) {
        state = State.CONTINUE;
        this.priority = priority;
        return this;
    }

    @Override
    public ISimulationResult pauseSimulation() throws SimulationPauseException {
        return pauseSimulation(priority);
    }

    @Override
    public ISimulationResult pauseSimulation(Priority priority) throws SimulationPauseException {
        // Only runtime types that implement ITimedSimulation may sleep. For any other actor the
        // state and priority stay unchanged and the call throws.
        if (this instanceof ITimedSimulation) {
            state = State.SLEEP;
            this.priority = priority;
            return this;
        } else
            throw new SimulationPauseException("You are trying to pause Simulation object that is not descendant of ITimedSimulation(TimedSimulation)!");
    }

    @Override
    public ISimulationResult endSimulation() {
        state = State.REMOVE;
        return this;
    }

    @Override
    public boolean isState(State state) {
        return this.state == state;
    }

    // Implemented Methods

    @Override
    public ISimulation getSimulationType() {
        return this;
    }

    @Override
    public long totalRunningTime() {
        return runningTime;
    }

    @Override
    public Priority priority() {
        return priority;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ISimulation && obj.hashCode() == hashCode();
    }
}
