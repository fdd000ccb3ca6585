/*
 * Models a battery block as a SimpleBattery voltage source in series with an internal resistor,
 * one pair per block, kept in its block state. The front side exposes the source's negative
 * terminal and the back exposes the resistor's free end. getTerminals maps world directions into
 * the block's frame, and getTerminalSides maps them the other way, both through the orientation
 * matrix. solveCircuit and removeBlock schedule a CircuitSimulation.Solve at the block position.
 * Before that, removeBlock detaches both outer terminals, so the circuits solved next no longer
 * contain the battery.
 */
package com.calnotra.kosmosvoxel.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.circuitsolver.AbstractTerminal;
import com.calnotra.circuitsolver.Node;
import com.calnotra.circuitsolver.Resistor;
import com.calnotra.circuitsolver.VoltageSource;
import com.calnotra.circuitsolver.advanced.SimpleBattery;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.block.state.StateValueProvider;
import com.calnotra.kosmosvoxel.debug.DebugItem;
import com.calnotra.kosmosvoxel.extensions.energy.simulation.types.CircuitSimulation;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.utils.Utils;

public class BatteryBlock extends EnergyBlock implements IEnergyComponentBlock
{
	public static final byte ID = 102;

	/**
	 * Circuit parts for one battery block, created through batteryState's factory.
	 */
	public class Instance
	{
		VoltageSource voltageSource;
		Resistor internalResistor;

		public Instance()
		{
			// Reads the static parameters when constructed, so changing them only affects
			// instances created afterwards.
			voltageSource = new SimpleBattery(voltage, capacity, curveShape);
			internalResistor = new Resistor(internalResistance);

			// connect battery with internal resistor
			Node n = new Node();
			this.voltageSource.positiveTerminal.connect(n);
			this.internalResistor.firstTerminal.connect(n);
		}
	}

	public static float voltage = 5.f;
	public static float capacity = 360.f;
	public static float curveShape = 0.987f;
	public static float internalResistance = 0.15f;

	/**
	 * The Instance::new factory gives each state its own Instance; getInitialState passes the base
	 * state through batteryState.initialize.
	 */
	public StateValueProvider<Instance> batteryState = new StateValueProvider<>(Instance::new);

	protected Vector2[] topTextureUVs;
	protected Vector2[] bottomTextureUVs;
	protected Vector2[] leftTextureUVs;
	protected Vector2[] rightTextureUVs;
	protected Vector2[] frontTextureUVs;
	protected Vector2[] backTextureUVs;
	protected TextureRegion hudIcon;

	public BatteryBlock()
	{
		super(Color.WHITE, new BlockRender(7.f / 8, 7.f / 8, 1.f, true));

		opacity = 0;
		orientation = true;
		upright = false;

		topTextureUVs = Utils.calculateUVMapping(Assets.Regions.BATTERY_SIDE.getRegion(), 2);
		bottomTextureUVs = Utils.calculateUVMapping(Assets.Regions.BATTERY_SIDE.getRegion());
		leftTextureUVs = Utils.calculateUVMapping(Assets.Regions.BATTERY_SIDE.getRegion(), 3);
		rightTextureUVs = Utils.calculateUVMapping(Assets.Regions.BATTERY_SIDE.getRegion(), 1);
		frontTextureUVs = Utils.calculateUVMapping(Assets.Regions.BATTERY_TOP.getRegion());
		backTextureUVs = Utils.calculateUVMapping(Assets.Regions.BATTERY_BOTTOM.getRegion());

		hudIcon = Assets.Regions.BATTERY_SIDE.getRegion();
	}

	@Override
	public byte getId()
	{
		return ID;
	}

	@Override
	public BlockState getInitialState()
	{
		return batteryState.initialize(super.getInitialState());
	}

	@Override
	public AbstractTerminal[] getTerminals(WorldBlockProvider blockProvider, Position.Direction dir)
	{
		// get instance data from block state
		Instance instance = batteryState.get(blockProvider);
		// get orientation from block state
		byte orientation = orientationState.get(blockProvider);

		// perform rotation of block
		if (orientation != 0)
		{
			// The inverse maps a world-side direction into the block's own frame, so it can be
			// matched against unrotated FRONT and BACK. Orientation 0 skips this and uses dir
			// unchanged.
			Matrix3 invLocalXYZ = Position.getLocalXYZFromOrientation(orientation).inv();
			dir = Position.Direction.getPerpendicularFromVector3(dir.toVector3().mul(invLocalXYZ));
		}

		// return the terminal on the front or back side, otherwise null
		switch (dir)
		{
			case FRONT:
				return new AbstractTerminal[]{instance.voltageSource.negativeTerminal};
			case BACK:
				return new AbstractTerminal[]{instance.internalResistor.secondTerminal};
			default:
				// Null means there is no terminal on that side; EnergyWireRender draws no arm for
				// it.
				return null;
		}
	}

	@Override
	public Position.Direction[] getTerminalSides(WorldBlockProvider blockProvider)
	{
		// get orientation from block state
		byte orientation = orientationState.get(blockProvider);
		// directions of the first and second terminal
		Position.Direction[] sides = {Position.Direction.FRONT, Position.Direction.BACK};

		// perform rotation in terminal sides
		if (orientation != 0)
		{
			// Here the forward matrix is used, turning local FRONT and BACK into world directions,
			// the reverse of getTerminals.
			Matrix3 localXYZ = Position.getLocalXYZFromOrientation(orientation);
			for (int i = 0; i < sides.length; i++)
			{
				sides[i] = Position.Direction.getPerpendicularFromVector3(sides[i].toVector3().mul(localXYZ));
			}
		}

		return sides;
	}

	/**
	 * The Solve is given the voltage source's getCircuit, so the circuit solved is the one the
	 * source is part of.
	 */
	@Override
	public void solveCircuit(WorldBlockProvider blockProvider)
	{
		// get instance data from block state
		Instance instance = batteryState.get(blockProvider);
		// solve its circuit, and every circuit that solve returns, in a CircuitSimulation
		blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), pos -> new CircuitSimulation.Solve(pos, instance.voltageSource::getCircuit));
	}

	@Override
	public void removeBlock(WorldBlockProvider blockProvider)
	{
		// get instance data from block state
		Instance instance = batteryState.get(blockProvider);
		// Both nodes are read before disconnecting, because disconnect detaches the terminals from
		// them and they are needed afterwards to solve the remaining circuits.
		Node front = instance.voltageSource.negativeTerminal.getConnectedNode();
		Node back = instance.internalResistor.secondTerminal.getConnectedNode();
		// Detaches both outer terminals from their nodes; the source and its internal resistor stay
		// joined. The Instance stays in the block state, since the block itself is not removed here.
		instance.internalResistor.secondTerminal.disconnect();
		instance.voltageSource.negativeTerminal.disconnect();
		// The circuits the terminals were in are solved again, now without the source.
		for (Node node : new Node[] {front, back})
			if (node != null)
				blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), pos -> new CircuitSimulation.Solve(pos, node::getCircuit));
	}

	@Override
	public void debugInfo(Position position, DebugItem debugItem)
	{
		// get instance data from block state
		Instance instance = batteryState.get(GameFactory.getWorld().getBlockAtWorldPosition(position));

		// A position without an instance prints nothing.
		if (instance == null)
		{
			return;
		}

		debugItem.printLine("V = ", instance.voltageSource.getVoltage());
		debugItem.printLine("I = ", instance.voltageSource.getCurrent());
		// The cast holds because Instance always builds a SimpleBattery.
		debugItem.printLine("Charge = ", ((SimpleBattery) instance.voltageSource).getStateOfCharge());
	}

	@Override
	public Vector2[] getFrontTextureUvs()
	{
		return frontTextureUVs;
	}

	@Override
	public Vector2[] getBackTextureUvs()
	{
		return backTextureUVs;
	}

	@Override
	public Vector2[] getLeftTextureUvs()
	{
		return leftTextureUVs;
	}

	@Override
	public Vector2[] getRightTextureUvs()
	{
		return rightTextureUVs;
	}

	@Override
	public Vector2[] getTopTextureUvs()
	{
		return topTextureUVs;
	}

	@Override
	public Vector2[] getBottomTextureUvs()
	{
		return bottomTextureUVs;
	}

	@Override
	public TextureRegion getHudTexture()
	{
		return hudIcon;
	}
}
