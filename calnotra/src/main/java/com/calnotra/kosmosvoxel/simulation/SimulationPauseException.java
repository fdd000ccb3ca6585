/*
 * Checked exception thrown when a simulation that is not timed is asked to pause.
 */
package com.calnotra.kosmosvoxel.simulation;

public class SimulationPauseException extends Exception {

    private static final long serialVersionUID = 1L;

    public SimulationPauseException(String string) {
        super(string);
    }

}
