package com.calnotra.kosmosvoxel.simulation;

import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulation;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Double buffered simulation queues. Simply it's
 * Object of double{@code Queue<T>} buffer. While one buffer is in rendering, you
 * can write to another.
 *
 * Simulation also have priorities, simply priorities says how much can some
 * simulation slip behind others.
 * 
 * 
 * 
 */
public class SimulationQueues {

    /**
     * Two buffers to run simulation in undestroyable flow.
     */
    private static final int MAX_SIM_BUFFERS = 2;

    /**
     * Index to buffer that is writing
     */
    private short[] LOADING_SIM_BUFFER;

    /**
     * Index to buffer that is rendering
     */
    private short[] ACTIVE_SIM_BUFFER;

    /**
     * Queue for high priority simulation
     */
    private Queue<ISimulation>[] highPriority;

    /**
     * Queue for medium priority simulation
     */
    private Queue<ISimulation>[] mediumPriority;

    /**
     * Queue for normal priority simulation
     */
    private Queue<ISimulation>[] normalPriority;

    /**
     * Queue for low priority simulation
     */
    private Queue<ISimulation>[] lowPriority;

    /**
     * Time of last update of buffer
     */
    private long[] lastUpdateTime;

    /**
     * Constructor
     */
    @SuppressWarnings("unchecked")
    public SimulationQueues() {
        // Generic arrays cannot be created, so raw LinkedList arrays are used and the unchecked
        // warning is suppressed.
        highPriority = new LinkedList[MAX_SIM_BUFFERS];
        mediumPriority = new LinkedList[MAX_SIM_BUFFERS];
        normalPriority = new LinkedList[MAX_SIM_BUFFERS];
        lowPriority = new LinkedList[MAX_SIM_BUFFERS];

        // One buffer index per priority, addressed by Priority ordinal, so ordinals must stay
        // below 4. Each instance has its own, so a regenerated world's manager does not swap the
        // buffers of the one still running.
        ACTIVE_SIM_BUFFER = new short[] { 0, 0, 0, 0 };
        LOADING_SIM_BUFFER = new short[] { 1, 1, 1, 1 };

        // creates buffers for commands
        highPriority[LOADING_SIM_BUFFER[ISimulation.Priority.HIGH.ordinal()]] = new LinkedList<ISimulation>();
        highPriority[ACTIVE_SIM_BUFFER[ISimulation.Priority.HIGH.ordinal()]] = new LinkedList<ISimulation>();

        mediumPriority[LOADING_SIM_BUFFER[ISimulation.Priority.MEDIUM.ordinal()]] = new LinkedList<ISimulation>();
        mediumPriority[ACTIVE_SIM_BUFFER[ISimulation.Priority.MEDIUM.ordinal()]] = new LinkedList<ISimulation>();

        normalPriority[LOADING_SIM_BUFFER[ISimulation.Priority.NORMAL.ordinal()]] = new LinkedList<ISimulation>();
        normalPriority[ACTIVE_SIM_BUFFER[ISimulation.Priority.NORMAL.ordinal()]] = new LinkedList<ISimulation>();

        lowPriority[LOADING_SIM_BUFFER[ISimulation.Priority.LOW.ordinal()]] = new LinkedList<ISimulation>();
        lowPriority[ACTIVE_SIM_BUFFER[ISimulation.Priority.LOW.ordinal()]] = new LinkedList<ISimulation>();

        // A last-update time of 0 makes the first isTimeToUpdate check true for any interval up to
        // the current epoch milliseconds.
        lastUpdateTime = new long[] { 0, 0, 0, 0 };
    }

    /**
     * Add simulation to simulation queue. Position of simulation is defined by
     * priority
     * 
     * @param simulation
     *            simulation to be queued
     * @return true if try of enqueue has been successful
     */
    public boolean add(ISimulation simulation) {
        // Writes always go to the loading buffer, so adding during iteration of the active buffer
        // does not disturb that iteration.
        short bufferIndex = LOADING_SIM_BUFFER[simulation.priority().ordinal()];

        switch (simulation.priority()) {
        case HIGH:
            return highPriority[bufferIndex].add(simulation);
        case MEDIUM:
            return mediumPriority[bufferIndex].add(simulation);
        case NORMAL:
            return normalPriority[bufferIndex].add(simulation);
        case LOW:
            return lowPriority[bufferIndex].add(simulation);
        default:
            break;
        }

        // Reached only for a priority outside the four cases, and reported as a failed add.
        return false;
    }

    /**
     * Swap active queue and loading one. The previous active queue is cleared
     * and becomes the loading one.
     * 
     * @param priority
     *            priority of buffer to swap
     */
    public void swap(ISimulation.Priority priority) {
        // Example: active 0 and loading 1 become active 1 and loading 0, with buffer 0 emptied.
        short bufferIndex = ACTIVE_SIM_BUFFER[priority.ordinal()];

        switch (priority) {
        case HIGH:
            highPriority[bufferIndex].clear();
            break;
        case MEDIUM:
            mediumPriority[bufferIndex].clear();
            break;
        case NORMAL:
            normalPriority[bufferIndex].clear();
            break;
        case LOW:
            lowPriority[bufferIndex].clear();
            break;
        default:
            break;
        }

        ACTIVE_SIM_BUFFER[priority.ordinal()] = LOADING_SIM_BUFFER[priority.ordinal()];
        LOADING_SIM_BUFFER[priority.ordinal()] = bufferIndex;

    }

    public boolean isTimeToUpdate(ISimulation.Priority priority) {
        // Elapsed time is measured from the last getQueue call for this priority, not from the
        // last swap.
        return priority.minimalUpdateFreq() <= (System.currentTimeMillis()
                - lastUpdateTime[priority.ordinal()]);
    }

    /**
     * Get queue of given priority
     * 
     * @param priority
     *            priority
     * @return queue
     */
    public final Queue<ISimulation> getQueue(ISimulation.Priority priority) {
        short bufferIndex = ACTIVE_SIM_BUFFER[priority.ordinal()];
        // Fetching a queue counts as updating it for isTimeToUpdate.
        lastUpdateTime[priority.ordinal()] = System.currentTimeMillis();

        switch (priority) {
        case HIGH:
            return highPriority[bufferIndex];
        case MEDIUM:
            return mediumPriority[bufferIndex];
        case NORMAL:
            return normalPriority[bufferIndex];
        case LOW:
            return lowPriority[bufferIndex];
        default:
            return null;
        }
    }

}
