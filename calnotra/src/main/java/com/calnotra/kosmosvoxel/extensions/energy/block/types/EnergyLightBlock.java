/*
 * A light block is a resistor that stores whether a voltage drops across it. The constructor swaps
 * the inherited resistorState for one that builds LightResistor. Once an UpdateStateSimulation has
 * run for a position, each solve of that resistor's circuit schedules a simulation there, and
 * createSimulation answers it with a new UpdateStateSimulation. That run reads both terminal node
 * voltages, stores the result in onOffState and hands the changed block back to the world.
 */
package com.calnotra.kosmosvoxel.extensions.energy.block.types;

import com.calnotra.circuitsolver.ICircuitSolvedListener;
import com.calnotra.circuitsolver.INode;
import com.calnotra.circuitsolver.Resistor;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.block.BlockProvider;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.block.state.StateValueProvider;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.simulation.Simulation;
import com.calnotra.kosmosvoxel.simulation.interfaces.IBehaviour;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulation;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulationResult;

public class EnergyLightBlock extends ResistorBlock implements IBehaviour
{
	public static final byte ID = 108;

	/**
	 * Starts off; getInitialState adds it to the state from the resistor base.
	 */
	public StateValueProvider<Boolean> onOffState = new StateValueProvider<>(false);

	/**
	 * The light's resistor: every solve of its circuit schedules the light's UpdateStateSimulation
	 * at the position the first one recorded.
	 */
	private static class LightResistor extends Resistor implements ICircuitSolvedListener
	{
		Position position;

		LightResistor()
		{
			super(ResistorBlock.resistance);
		}

		@Override
		public void circuitSolved()
		{
			// Solves before the first UpdateStateSimulation are ignored, since position is still
			// null.
			if (position != null) GameFactory.getWorld().scheduleSimulation(position);
		}
	}

	public EnergyLightBlock()
	{
		// Must replace the provider so the LightResistor cast in simulate holds. Each new resistor
		// takes the static ResistorBlock.resistance.
		resistorState = new StateValueProvider<>(LightResistor::new);
	}

	public class UpdateStateSimulation extends Simulation
	{
		public UpdateStateSimulation(byte blockId, Position position)
		{
			super(blockId, position);
		}

		@Override
		protected void cleanSimulationData()
		{

		}

		@Override
		public ISimulationResult simulate(IWorld world)
		{
			BlockProvider blockProv = world.getBlockAtWorldPosition(position);
			Resistor resistor = resistorState.get(blockProv);
			// from now on every solve of the resistor's circuit evaluates the light again
			((LightResistor) resistor).position = position;
			INode n1 = resistor.firstTerminal.getConnectedNode();
			INode n2 = resistor.secondTerminal.getConnectedNode();

			// the light is on only when there is a voltage drop across the resistor
			boolean state = true;
			// Any unconnected terminal means off, and so do exactly equal voltages. With 5 V on
			// one node and 0 V on the other, the light is on.
			if (n1 == null || n2 == null || n1.getVoltage() == n2.getVoltage())
			{
				state = false;
			}

			Debug.console("EnergyLightBlock.UpdateStateSimulation: " + state);
			onOffState.set(blockProv, state);
			// Hands the updated block state to the world so the new on/off value takes effect
			// there.
			world.changeBlockInWorldConcurrently(position, blockProv);
			return endSimulation();
		}

		@Override
		public void onContinue(IWorld world)
		{

		}

		@Override
		public void onRemove(IWorld world)
		{

		}
	}

	@Override
	public byte getId()
	{
		return ID;
	}

	@Override
	public BlockState getInitialState()
	{
		return onOffState.initialize(super.getInitialState());
	}

	@Override
	public ISimulation createSimulation(Position position)
	{
		return new UpdateStateSimulation(ID, position);
	}

}
