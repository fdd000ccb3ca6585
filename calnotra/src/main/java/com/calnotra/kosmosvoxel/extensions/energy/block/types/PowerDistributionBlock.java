/*
 * Energy block that carries two separate wire segments, red and blue, in its block state. Red is
 * reached from the LEFT and RIGHT faces and blue from FRONT and BACK, while TOP exposes both, so
 * wire logic sees two crossing wires that can both be tapped from above. The set, remove and
 * replace methods write the chosen slot and then commit it with changeBlockInWorld(false). Removal
 * is not done inline: it is scheduled as an EnergyBlockSimulation.Remove at the block's position.
 * Opposite faces share one texture mapping.
 */
package com.calnotra.kosmosvoxel.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.block.state.StateValueProvider;
import com.calnotra.kosmosvoxel.debug.DebugItem;
import com.calnotra.kosmosvoxel.extensions.energy.simulation.types.EnergyBlockSimulation;
import com.calnotra.kosmosvoxel.extensions.energy.simulation.types.helpers.WireSegment;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.map.Position.Direction;
import com.calnotra.kosmosvoxel.utils.Utils;

public class PowerDistributionBlock extends EnergyBlock implements IWireBlock {
	public static final byte ID = 109;
	protected Vector2[] topTextureUVs, frontTextureUVs, leftTextureUVs;
	protected TextureRegion hudIcon;
	
	/**
	 * Both start with no segment (null), like WireBlock, so the first Add joins the neighbours'
	 * segments or creates segments holding this block.
	 */
	public StateValueProvider<WireSegment> redSegmentState = new StateValueProvider<>((WireSegment) null);
	public StateValueProvider<WireSegment> blueSegmentState = new StateValueProvider<>((WireSegment) null);
	
	public PowerDistributionBlock() {
		super(new Color(0xFFE0E0E0));
		
		// UV mappings are computed in the constructor and held in fields, not per position;
		// per-position data goes only through the StateValueProvider fields.
		topTextureUVs = Utils.calculateUVMapping(Assets.Regions.POWER_DIST_TOP.getRegion());
		frontTextureUVs = Utils.calculateUVMapping(Assets.Regions.POWER_DIST_FRONT.getRegion());
		leftTextureUVs = Utils.calculateUVMapping(Assets.Regions.POWER_DIST_LEFT.getRegion());
		hudIcon = Assets.Regions.POWER_DIST_TOP.getRegion();
  }
	
	@Override
	public void removeBlock(WorldBlockProvider blockProvider) {
		// No segment slot is cleared here; the Remove simulation gets the provider and does its
		// work when the scheduled simulation runs.
		GameFactory.getWorld().scheduleSimulation(
			blockProvider.getPosition(),
			pos -> new EnergyBlockSimulation.Remove(blockProvider)
		);
	}
	
	@Override
	public BlockState getInitialState() {
		// Both providers are initialised on the same base state, and the method returns what the
		// last initialize call returns.
		BlockState blockState = super.getInitialState();
		redSegmentState.initialize(blockState);
		return blueSegmentState.initialize(blockState);
	}
	
	@Override
	public byte getId() {
		return ID;
	}
	
	@Override
	public void debugInfo(Position position, DebugItem debugItem) {
		// debugInfo gets only a Position, so the provider is looked up from the world to read the
		// state.
		WorldBlockProvider blockProv = GameFactory.getWorld().getBlockAtWorldPosition(position);
		WireSegment redSegment = redSegmentState.get(blockProv);
		WireSegment blueSegment = blueSegmentState.get(blockProv);
		// Either slot can still be null before any wire has joined it, so each colour is printed
		// only when present.
		if (redSegment != null) {
			debugItem.printLine("Red Segment: ", redSegment);
			debugItem.printLine("Red Voltage: ", redSegment.getVoltage());
			debugItem.printLine("Red Connections: ", redSegment.getNode().getConnections().size());
		}
		if (blueSegment != null) {
			debugItem.printLine("Blue Segment: ", blueSegment);
			debugItem.printLine("Blue Voltage: ", blueSegment.getVoltage());
			debugItem.printLine("Blue Connections: ", blueSegment.getNode().getConnections().size());
		}
	}
	
	// wire segment dependent logic
	
	@Override
	public WireSegment[] getWireSegments(WorldBlockProvider blockProv, Direction dir) {
		WireSegment redSegment = redSegmentState.get(blockProv);
		WireSegment blueSegment = blueSegmentState.get(blockProv);
		// Example: a wire on the LEFT face sees only red, one on FRONT only blue, one on TOP sees
		// red then blue. BOTTOM gives a null array, and any element can be null when its slot is
		// empty, so callers must check both.
		switch (dir) {
			case LEFT: case RIGHT:
				return new WireSegment[] {redSegment};
			case FRONT: case BACK:
				return new WireSegment[] {blueSegment};
			case TOP:
				return new WireSegment[] {redSegment, blueSegment};
			default:
				return null;
		}
	}
	
	@Override
	public void setWireSegment(WorldBlockProvider blockProv, Direction dir, WireSegment segment) {
		// TOP is not handled here even though getWireSegments exposes both slots there: a TOP or
		// BOTTOM write falls to default and returns before changeBlockInWorld, so the state is
		// left as it was.
		switch (dir) {
			case LEFT: case RIGHT:
				redSegmentState.set(blockProv, segment);
				break;
			case FRONT: case BACK:
				blueSegmentState.set(blockProv, segment);
				break;
			default:
				return;
		}
		// Commits the changed slot so the world holds the new state.
		blockProv.changeBlockInWorld(false);
	}
	
	@Override
	public WireSegment[] getAllWireSegments(WorldBlockProvider blockProv) {
		WireSegment redSegment = redSegmentState.get(blockProv);
		WireSegment blueSegment = blueSegmentState.get(blockProv);
		// Always two entries, red first, either of which may be null.
		return new WireSegment[] {redSegment, blueSegment};
	}
	
	@Override
	public void removeWireSegment(WorldBlockProvider blockProv, WireSegment segment) {
		WireSegment redSegment = redSegmentState.get(blockProv);
		WireSegment blueSegment = blueSegmentState.get(blockProv);
		// Identity match: only the slot holding this exact object is cleared, and red is tested
		// first, so if both slots hold the same segment only red is cleared. When neither matches
		// nothing is cleared, but changeBlockInWorld still runs.
		if (redSegment == segment)
			redSegmentState.set(blockProv, null);
		else if (blueSegment == segment)
			blueSegmentState.set(blockProv, null);
		blockProv.changeBlockInWorld(false);
	}
	
	@Override
	public void replaceSegment(WorldBlockProvider blockProv, WireSegment what, WireSegment with) {
		WireSegment redSegment = redSegmentState.get(blockProv);
		WireSegment blueSegment = blueSegmentState.get(blockProv);
		// Same matching as removeWireSegment: red wins a tie, and the world is notified even when
		// no slot matched.
		if (redSegment == what)
			redSegmentState.set(blockProv, with);
		else if (blueSegment == what)
			blueSegmentState.set(blockProv, with);
		blockProv.changeBlockInWorld(false);
	}
	
	@Override
	public Direction[] getAllWireSegmentDirections() {
		// BOTTOM is absent, in line with getWireSegments returning null for it.
		return new Direction[] {Direction.FRONT, Direction.BACK, Direction.LEFT, Direction.RIGHT, Direction.TOP};
	}
	
	// USVs //
	
	@Override
	public Vector2[] getFrontTextureUvs() {
		return frontTextureUVs;
	}
	
	@Override
	public Vector2[] getBackTextureUvs() {
		// Back reuses the front mapping and right reuses the left one, so opposite faces look the
		// same.
		return frontTextureUVs;
	}
	
	@Override
	public Vector2[] getLeftTextureUvs() {
		return leftTextureUVs;
	}
	
	@Override
	public Vector2[] getRightTextureUvs() {
		return leftTextureUVs;
	}
	
	@Override
	public Vector2[] getTopTextureUvs() {
		return topTextureUVs;
	}
	
	// DATA //
	
	@Override
	public TextureRegion getHudTexture() {
		return hudIcon;
	}
}
