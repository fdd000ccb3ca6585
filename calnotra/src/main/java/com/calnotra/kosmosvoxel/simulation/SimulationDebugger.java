/*
 * Lets a developer switch a simulation debug mode on and off, pause or resume the simulation and
 * change its speed from the keyboard, and prints that state in the debug overlay. The simulation
 * manager reads isPaused, speed and timeStep on each update, while updateInput applies key
 * presses; speed and pause changes go through synchronized methods.
 */
package com.calnotra.kosmosvoxel.simulation;

import com.badlogic.gdx.Input.Keys;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.debug.DebugItem;
import com.calnotra.kosmosvoxel.debug.DebugItemRender;
import com.calnotra.kosmosvoxel.physics.InputController;

public class SimulationDebugger {

    boolean enabled = false;

    public static enum Simulation {
        PAUSED, RUNNING
    }

    public class State {
        public Simulation state = Simulation.RUNNING;
        public float speed = 1;

        public long realSimulationTimeStep = 0;
    }

    private State state;

    public SimulationDebugger() {
        state = new State();

        Debug.addItemRender(new DebugItemRender() {

            @Override
            public int render(DebugItem debugItem) {
                debugItem.setRedColor();

                // When disabled, only the toggle hint is printed, and the next line index still
                // comes from getNextLine.
                if (!enabled) {
                    debugItem.printLine("SIM DEBUG OFF(F1)");
                    return debugItem.getNextLine();
                }

                debugItem.printLine("SIM DEBUG ON(F1)");
                debugItem.printLine(String.format("State: %s", state.state));
                debugItem.printLine(String.format("Speed: %.2fx", state.speed));
                // Shows the scaled step: for example, a 50 ms raw step at speed 1.5 prints
                // 75.00000.
                debugItem.printLine(String.format("Timestep: %.5f", state.realSimulationTimeStep * state.speed));

                return debugItem.getNextLine();
            }
        });
    }

    public void updateInput() {
        // F1 toggles the debugger
        if (InputController.isKeyDown(Keys.F1)) {
            enabled = !enabled;
        }
        
        // While disabled, the speed and pause keys are ignored.
        if (!enabled) {
            return;
        }
        
        if (InputController.isKeyDown(Keys.PAGE_UP)) {
            speedUp();
        }
        if (InputController.isKeyDown(Keys.PAGE_DOWN)) {
            speedDown();
        }
        if (InputController.isKeyDown(Keys.P)) {
            toggleRunPause();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns 1 while disabled, so an adjusted speed only takes effect with the debugger on.
     */
    public synchronized float speed() {
        if (isEnabled()) {
            return state.speed;
        }
        return 1;
    }

    public void timeStep(long timeStep) {
        state.realSimulationTimeStep = timeStep;
    }

    public synchronized void speedUp() {
        state.speed += 0.1f;
    }

    public synchronized void speedDown() {
        state.speed -= 0.1f;
        // Clamps at 0.1, so the speed never reaches zero or goes negative.
        if (state.speed < 0.1f)
            state.speed = 0.1f;
    }

    /**
     * Ignores the enabled flag, so a pause set earlier still holds after F1 turns the debugger
     * off.
     */
    public synchronized boolean isPaused() {
        return state.state == Simulation.PAUSED;
    }

    public synchronized void toggleRunPause() {
        if (state.state == Simulation.RUNNING) {
            state.state = Simulation.PAUSED;
        } else {
            state.state = Simulation.RUNNING;
        }
    }

}
