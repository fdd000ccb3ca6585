/*
 * Energy block that holds an on/off flag and a circuit-solver Switch in its block state.
 * Interaction flips the flag, toggles the Switch to match, writes the state to the world, and
 * schedules a circuit solve for each terminal's component. Terminals are the local FRONT and BACK
 * faces, turned by the block's orientation the same way as in ResistorBlock. A ConditionalRender
 * shows the on texture on top while the flag is set; otherwise the block's own top mapping, the
 * off texture, is drawn.
 */
package com.calnotra.kosmosvoxel.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.circuitsolver.AbstractTerminal;
import com.calnotra.circuitsolver.Switch;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.block.BlockProvider;
import com.calnotra.kosmosvoxel.block.BlockProxy;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.block.render.ConditionalRender;
import com.calnotra.kosmosvoxel.block.state.StateValueProvider;
import com.calnotra.kosmosvoxel.extensions.energy.simulation.types.CircuitSimulation;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.map.Position.Direction;
import com.calnotra.kosmosvoxel.utils.Utils;

public class SwitchBlock extends EnergyBlock implements IEnergyComponentBlock {
	public static final byte ID = 101;
	
	/**
	 * The render condition reads this flag from the BlockState alone. It starts false, matching
	 * the Switch built with false.
	 */
	public StateValueProvider<Boolean> onOffState = new StateValueProvider<Boolean>(false);
	public StateValueProvider<Switch> switchComponentState = new StateValueProvider<>(() -> new Switch(false));
	
	protected Vector2[] onTextureUVs, offTextureUVs;
	protected TextureRegion hudIcon;
	
	public SwitchBlock() {
		super(new Color(0xFFE0E0E0));
		
		opacity = 0;
		orientation = true;
		upright = false;
		
		onTextureUVs = Utils.calculateUVMapping(Assets.Regions.SWITCH_ON.getRegion());
		offTextureUVs = Utils.calculateUVMapping(Assets.Regions.SWITCH_OFF.getRegion());
		hudIcon = Assets.Regions.SWITCH_ON.getRegion();
		
		// A null state or a false flag renders this block as it is; otherwise a proxy is used that
		// overrides only the top face with the on texture.
		blockRender = new ConditionalRender(
			// if
			blockState -> blockState != null && onOffState.get(blockState),
			// then
			new BlockProxy(this) {
				@Override
				public Vector2[] getTopTextureUvs() {
					return onTextureUVs;
				}
			}
		);
		blockRender.width(0.4375f);
		blockRender.height(0.4375f);
		
		blockRender.setCenterBlock(true);
	}
	
	@Override
	public byte getId() {
		return ID;
	}
	
	public class Instance {
		Switch switchComponent = new Switch(false);
	}
	
	// logic //
	
	@Override
	public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
		// modify runs first, so the get below reads the new value; going from off to on passes
		// true to toggle.
		onOffState.modify(blockProvider, value -> !value);
		boolean state = onOffState.get(blockProvider);
		Switch switchComponent = switchComponentState.get(blockProvider);
		switchComponent.toggle(state);
		// The state change is written to the world before either solve is scheduled.
		world.changeBlockInWorld(position, blockProvider);
		// One solve per terminal's component. Unlike ResistorBlock.removeBlock, there is no check
		// here for both sides sharing one circuit, and the component and circuit are both looked
		// up only when the supplier is called.
		world.scheduleSimulation(
			position,
			pos -> new CircuitSimulation.Solve(pos, () -> switchComponent.firstTerminal.getComponent().getCircuit())
		);
		world.scheduleSimulation(
			position,
			pos -> new CircuitSimulation.Solve(pos, () -> switchComponent.secondTerminal.getComponent().getCircuit())
		);
	}
	
	@Override
	public AbstractTerminal[] getTerminals(WorldBlockProvider blockProvider, Direction dir) {
		Switch switchComponent = switchComponentState.get(blockProvider);
		byte orientation = orientationState.get(blockProvider);
		// Same world-to-block mapping as ResistorBlock.getTerminals: orientation 0 keeps dir, and
		// any other orientation applies the inverse local axes.
		if (orientation != 0) {
			Matrix3 invLocalXYZ = Position.getLocalXYZFromOrientation(orientation).inv();
			dir = Direction.getPerpendicularFromVector3(dir.toVector3().mul(invLocalXYZ));
		}
		switch (dir) {
			case FRONT:
				return new AbstractTerminal[] { switchComponent.firstTerminal };
			case BACK:
				return new AbstractTerminal[] { switchComponent.secondTerminal };
			default:
				return null;
		}
	}
	
	@Override
	public Direction[] getTerminalSides(WorldBlockProvider blockProvider) {
		byte orientation = orientationState.get(blockProvider);
		Direction[] sides = new Direction[] { Direction.FRONT, Direction.BACK };
		// Forward transform, so the sides returned here map back to FRONT and BACK in
		// getTerminals.
		if (orientation != 0) {
			Matrix3 localXYZ = Position.getLocalXYZFromOrientation(orientation);
			for (int i = 0; i < sides.length; i++)
				sides[i] = Direction.getPerpendicularFromVector3(sides[i].toVector3().mul(localXYZ));
		}
		return sides;
	}
	
	@Override
	public void solveCircuit(WorldBlockProvider blockProvider) {
		Switch switchComponent = switchComponentState.get(blockProvider);
		// Here getComponent() is evaluated when the Solve is created, and only getCircuit is
		// deferred until the Solve calls the supplier.
		blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), pos -> new CircuitSimulation.Solve(pos, switchComponent.firstTerminal.getComponent()::getCircuit));
		blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), pos -> new CircuitSimulation.Solve(pos, switchComponent.secondTerminal.getComponent()::getCircuit));
	}
	
	@Override
	public void removeBlock(WorldBlockProvider blockProvider) {
		disconnectAndSolve(blockProvider, switchComponentState.get(blockProvider));
	}
	
	// USVs //
	
	@Override
	public Vector2[] getTopTextureUvs() {
		// The default top face is the off texture; the on texture is reached only through the
		// conditional proxy.
		return offTextureUVs;
	}
	
	// DATA //
	
	@Override
	public TextureRegion getHudTexture() {
		return hudIcon;
	}
}
