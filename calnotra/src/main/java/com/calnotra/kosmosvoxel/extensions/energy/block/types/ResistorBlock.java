/*
 * Energy block that wraps a circuit-solver Resistor with a fixed resistance, kept in the block
 * state. Its two terminals sit on the block's local FRONT and BACK faces. getTerminals maps a
 * world direction into block space with the inverse orientation matrix, and getTerminalSides maps
 * those faces out with the forward matrix, so the two agree for any orientation. Changes reach the
 * solver through CircuitSimulation.Solve scheduled at the block's position: either the resistor's
 * own circuit, or, on removal, the circuits left on each side.
 */
package com.calnotra.kosmosvoxel.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.circuitsolver.AbstractTerminal;
import com.calnotra.circuitsolver.INode;
import com.calnotra.circuitsolver.Node;
import com.calnotra.circuitsolver.Resistor;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.block.state.StateValueProvider;
import com.calnotra.kosmosvoxel.debug.DebugItem;
import com.calnotra.kosmosvoxel.extensions.energy.simulation.types.CircuitSimulation;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.map.Position.Direction;
import com.calnotra.kosmosvoxel.simulation.interfaces.IBehaviour;
import com.calnotra.kosmosvoxel.simulation.interfaces.ISimulation;
import com.calnotra.kosmosvoxel.utils.Utils;

public class ResistorBlock extends EnergyBlock implements IEnergyComponentBlock {
	public static final byte ID = 107;
	/**
	 * The same value goes into every Resistor built here; debugInfo divides by it, so 5 V across
	 * the block reads as 5 / 1000 = 0.005.
	 */
	public static final float resistance = 1e3f;
	
	protected Vector2[] topTextureUVs, bottomTextureUVs, leftTextureUVs, rightTextureUVs;
	protected Vector2[] frontBackTextureUVs; 
	protected TextureRegion hudIcon;
	
	/**
	 * Takes a supplier rather than a value, so a Resistor with the fixed resistance is built by
	 * the supplier instead of being passed in as one shared object.
	 */
	public StateValueProvider<Resistor> resistorState = new StateValueProvider<>(() -> new Resistor(resistance));
	
	public ResistorBlock() {
		super(Color.WHITE, new BlockRender(0.875f, 0.875f, 1f, true));
		
		opacity = 0;
		orientation = true;
		upright = false;
		
		// Top, left and right use the RESISTOR_SIDE region with different extra arguments, and
		// bottom uses it with none; front and back, the terminal faces, share RESISTOR_TOPBOTTOM.
		topTextureUVs = Utils.calculateUVMapping(Assets.Regions.RESISTOR_SIDE.getRegion(), 2);
		bottomTextureUVs = Utils.calculateUVMapping(Assets.Regions.RESISTOR_SIDE.getRegion());
		leftTextureUVs = Utils.calculateUVMapping(Assets.Regions.RESISTOR_SIDE.getRegion(), 3);
		rightTextureUVs = Utils.calculateUVMapping(Assets.Regions.RESISTOR_SIDE.getRegion(), 1);
		frontBackTextureUVs = Utils.calculateUVMapping(Assets.Regions.RESISTOR_TOPBOTTOM.getRegion());
		hudIcon = Assets.Regions.RESISTOR_SIDE.getRegion();
  }
	
	@Override
	public byte getId() {
		return ID;
	}
	
	@Override
	public BlockState getInitialState() {
		return resistorState.initialize(super.getInitialState());
	}
	
	// logic //
	
	@Override
	public AbstractTerminal[] getTerminals(WorldBlockProvider blockProvider, Direction dir) {
		Resistor resistor = resistorState.get(blockProvider);
		byte orientation = orientationState.get(blockProvider);
		// Orientation 0 uses dir as it is. Otherwise the world direction is moved into block
		// space: if the orientation turns local FRONT to world LEFT, a query for LEFT becomes
		// FRONT and returns firstTerminal.
		if (orientation != 0) {
			Matrix3 invLocalXYZ = Position.getLocalXYZFromOrientation(orientation).inv();
			dir = Direction.getPerpendicularFromVector3(dir.toVector3().mul(invLocalXYZ));
		}
		switch (dir) {
			case FRONT:
				return new AbstractTerminal[] { resistor.firstTerminal };
			case BACK:
				return new AbstractTerminal[] { resistor.secondTerminal };
			default:
				// Faces other than the two terminal faces return null, not an empty array.
				return null;
		}
	}
	
	@Override
	public Direction[] getTerminalSides(WorldBlockProvider blockProvider) {
		byte orientation = orientationState.get(blockProvider);
		// Uses the forward form of the same matrix, so each side returned here maps back to FRONT
		// or BACK in getTerminals.
		Direction[] sides = new Direction[] { Direction.FRONT, Direction.BACK };
		if (orientation != 0) {
			Matrix3 localXYZ = Position.getLocalXYZFromOrientation(orientation);
			for (int i = 0; i < sides.length; i++)
				sides[i] = Direction.getPerpendicularFromVector3(sides[i].toVector3().mul(localXYZ));
		}
		return sides;
	}
	
	@Override
	public void solveCircuit(WorldBlockProvider blockProvider) {
		Resistor resistor = resistorState.get(blockProvider);
		// The method reference binds this Resistor now, but getCircuit is only called when the
		// Solve uses the supplier, so connections made in between are included.
		blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), pos -> new CircuitSimulation.Solve(pos, resistor::getCircuit));
	}
	
	@Override
	public void removeBlock(WorldBlockProvider blockProvider) {
		Resistor resistor = resistorState.get(blockProvider);
		// Both nodes are read before the disconnects so that the circuits on each side can still
		// be found afterwards.
		Node firstNode = resistor.firstTerminal.getConnectedNode(),
		     secondNode = resistor.secondTerminal.getConnectedNode();
		
		resistor.firstTerminal.disconnect();
		resistor.secondTerminal.disconnect();
		
		if (firstNode != null) {
			blockProvider.getWorld().scheduleSimulation(
				blockProvider.getPosition(),
				new IBehaviour() {
					@Override
					public ISimulation createSimulation(Position position) {
						// The circuit is looked up from the node when the simulation runs, after
						// the resistor has been detached from it.
						return new CircuitSimulation.Solve(position, () -> firstNode.getCircuit());
					}
				}
			);
		}
		
		// The second side is solved only when it is connected and is not the same circuit as the
		// first. If both ends sit on one circuit, it is scheduled once.
		if (secondNode != null && (firstNode == null || secondNode.getCircuit() != firstNode.getCircuit())) {
			blockProvider.getWorld().scheduleSimulation(
				blockProvider.getPosition(),
				new IBehaviour() {
					@Override
					public ISimulation createSimulation(Position position) {
						return new CircuitSimulation.Solve(position, () -> secondNode.getCircuit());
					}
				}
			);
		}
	}
	
	// UI //
	
	@Override
	public void debugInfo(Position position, DebugItem debugItem) {
		Resistor resistor = resistorState.get(GameFactory.getWorld().getBlockAtWorldPosition(position));
		debugItem.printLine("R = ", resistor.resistance);
		INode n1 = resistor.firstTerminal.getConnectedNode();
		INode n2 = resistor.secondTerminal.getConnectedNode();
		if (n1 != null && n2 != null) {
			float voltage = n1.getVoltage() - n2.getVoltage();
			debugItem.printLine("V = ", voltage);
			debugItem.printLine("I = ", voltage / resistor.resistance);
		}
	}
	
	// USVs //
	
	@Override
	public Vector2[] getFrontTextureUvs() {
		return frontBackTextureUVs;
	}
	
	@Override
	public Vector2[] getBackTextureUvs() {
		return frontBackTextureUVs;
	}
	
	@Override
	public Vector2[] getLeftTextureUvs() {
		return leftTextureUVs;
	}
	
	@Override
	public Vector2[] getRightTextureUvs() {
		return rightTextureUVs;
	}
	
	@Override
	public Vector2[] getTopTextureUvs() {
		return topTextureUVs;
	}
	
	@Override
	public Vector2[] getBottomTextureUvs() {
		return bottomTextureUVs;
	}
	
	// DATA //
	
	@Override
	public TextureRegion getHudTexture() {
		return hudIcon;
	}
}
