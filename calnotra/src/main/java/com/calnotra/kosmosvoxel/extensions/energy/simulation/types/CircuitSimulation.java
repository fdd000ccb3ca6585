/*
 * Runs circuit solving and component updating as simulations tied to a world position. Solve
 * checks whether the provided circuit still needs solving and, if so, solves it. It then queues an
 * Update at the same position and schedules a Solve for each other resulting circuit that needs
 * solving and is not empty. It keeps running while its own circuit still needs solving. Update
 * advances the circuit's components by the accumulated variable time until updateComponents
 * returns false. update calls simulate before updateTime, so each step sees only the time added by
 * earlier steps.
 */
package com.calnotra.kosmosvoxel.extensions.energy.simulation.types;

import com.calnotra.circuitsolver.Circuit;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.Simulation;
import com.calnotra.kosmosvoxel.simulation.interfaces.IBehaviour;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulation;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulationResult;

import java.util.Objects;
import java.util.Set;

public abstract class CircuitSimulation extends Simulation {
	
	/**
	 * The circuit is fetched through this call every time instead of being stored, so a simulation
	 * follows whatever circuit its source points to after a solve splits or merges circuits.
	 */
	public static interface CircuitProvider {
		Circuit getCircuit();
	}
	
	protected CircuitProvider circuitProvider;

	public static class Solve extends CircuitSimulation {

		public Solve(Position position, CircuitProvider circuitProvider) {
			super(position, circuitProvider);
		}

		@Override
		public int hashCode() {
			// The "solve" tag keeps this hash apart from Update's "update" tag over the same
			// provider.
			return Objects.hash("solve", circuitProvider);
		}

		@Override
		public ISimulationResult simulate(IWorld world) {
			Circuit circuit = circuitProvider.getCircuit();

			// An already solved circuit ends the simulation at once, with no Update queued.
			if(! circuit.isSolvingNeeded()) {
				return endSimulation();
			}

			Debug.console("CircuitSimulation: Solve");
			// solve can return several circuits; the provider's own circuit is skipped in the loop
			// below and handled by the check at the end.
			Set<Circuit> circuits = circuitProvider.getCircuit().solve();

			world.getSimulationManager().queueBehaviour(position, new IBehaviour() {
				public ISimulation createSimulation(Position position) {
					return new CircuitSimulation.Update(position, circuitProvider);
				}
			});

			for(Circuit c : circuits) {
				// Each other circuit gets its own Solve, whose provider always returns that fixed
				// circuit.
				if(c != circuitProvider.getCircuit() && c.isSolvingNeeded() && !c.isEmpty()) {
					world.scheduleSimulation(position, new IBehaviour() {
						public ISimulation createSimulation(Position pos) {
							return new CircuitSimulation.Solve(pos, () -> c);
						}
					});
				}
			}

			// If the circuit still needs solving, the timer is reset and the same Solve runs again
			// on a later step.
			if(circuitProvider.getCircuit().isSolvingNeeded()) {
				resetTime();
				return continueSimulation();
			}

			return endSimulation();
		}

	}

	public static class Update extends CircuitSimulation {

		public Update(Position position, CircuitProvider circuitProvider) {
			super(position, circuitProvider);
		}

		@Override
		public int hashCode() {
			return Objects.hash("update", circuitProvider);
		}

		@Override
		public ISimulationResult simulate(IWorld world) {

			// variableTime is the time since the last reset; resetting after each successful
			// update makes the next call advance only by the newly elapsed time.
			if( ! circuitProvider.getCircuit().updateComponents(variableTime)) {
				return endSimulation();
			}
			
			resetTime();
			return continueSimulation();
		}
		
	}
	
	public CircuitSimulation(Position position, CircuitProvider circuitProvider) {
		super(position);
		
		this.circuitProvider = circuitProvider;
	}

	/**
	 * simulate runs first and updateTime after it, so variableTime inside simulate excludes the
	 * current delta.
	 */
	public ISimulationResult update(IWorld world, long deltaMillis) {
		
		ISimulationResult result = simulate(world);
		updateTime(deltaMillis);
		return result;
	}

	@Override
	protected void cleanSimulationData() {
	}

	@Override
	public void onContinue(IWorld world){
	}

	@Override
	public void onRemove(IWorld world) {
	}



}
