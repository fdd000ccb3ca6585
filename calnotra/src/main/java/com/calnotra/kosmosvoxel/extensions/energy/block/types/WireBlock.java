/*
 * Energy block for a plain wire, with one WireSegment slot in its block state that is shared by
 * every face. Any direction reads or writes that single slot, and each write is committed with
 * changeBlockInWorld(false). Removal schedules an EnergyBlockSimulation.Remove at the block's
 * position, as PowerDistributionBlock does, and rendering comes from EnergyWireRender.
 */
package com.calnotra.kosmosvoxel.extensions.energy.block.types;

import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.block.state.StateValueProvider;
import com.calnotra.kosmosvoxel.debug.DebugItem;
import com.calnotra.kosmosvoxel.extensions.energy.block.render.EnergyWireRender;
import com.calnotra.kosmosvoxel.extensions.energy.simulation.types.EnergyBlockSimulation;
import com.calnotra.kosmosvoxel.extensions.energy.simulation.types.helpers.WireSegment;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.map.Position.Direction;

public class WireBlock extends EnergyBlock implements IWireBlock {
	public static final byte ID = 100;
	
	/**
	 * Null until a segment is set into the slot.
	 */
	public StateValueProvider<WireSegment> segmentState = new StateValueProvider<>((WireSegment)null);
	
	public WireBlock() {
		super(new EnergyWireRender());
		
		opacity = 0;
  }
	
	@Override
	public byte getId() {
		return ID;
	}
	
	@Override
	public void removeBlock(WorldBlockProvider blockProvider) {
		GameFactory.getWorld().scheduleSimulation(
			blockProvider.getPosition(),
			pos -> new EnergyBlockSimulation.Remove(blockProvider)
		);
	}
	
	// UI //
	
	@Override
	public void debugInfo(Position position, DebugItem debugItem) {
		WorldBlockProvider blockProv = GameFactory.getWorld().getBlockAtWorldPosition(position);
		WireSegment segment = segmentState.get(blockProv);
		// A wire not yet in any segment prints nothing.
		if (segment == null)
			return;
		debugItem.printLine("Segment: ", segment);
		debugItem.printLine("Voltage: ", segment.getVoltage());
		debugItem.printLine("Connections: ", segment.getNode().getConnections().size());
	}
	
	// wire segment dependent logic //
	
	@Override
	public WireSegment[] getWireSegments(WorldBlockProvider blockProv, Direction dir) {
		// dir is ignored: every face, BOTTOM included, sees the same segment, which may be null.
		return new WireSegment[] { segmentState.get(blockProv) };
	}
	
	@Override
	public void setWireSegment(WorldBlockProvider blockProv, Direction dir, WireSegment segment) {
		// dir is ignored: a write from any face replaces the single slot.
		segmentState.set(blockProv, segment);
		blockProv.changeBlockInWorld(false);
	}
	
	@Override
	public WireSegment[] getAllWireSegments(WorldBlockProvider blockProv) {
		return new WireSegment[] { segmentState.get(blockProv) };
	}
	
	@Override
	public void removeWireSegment(WorldBlockProvider blockProv, WireSegment segment) {
		// The passed segment is not checked: the single slot is emptied.
		segmentState.set(blockProv, null);
		blockProv.changeBlockInWorld(false);
	}
	
	@Override
	public void replaceSegment(WorldBlockProvider blockProv, WireSegment what, WireSegment with) {
		WireSegment segment = segmentState.get(blockProv);
		// Identity match. If the slot holds a different segment, nothing changes and the world is
		// not notified, unlike PowerDistributionBlock, which notifies either way.
		if (segment == what) {
			segmentState.set(blockProv, with);
			blockProv.changeBlockInWorld(false);
		}
	}
	
	@Override
	public Direction[] getAllWireSegmentDirections() {
		// All six faces, including BOTTOM, which PowerDistributionBlock leaves out.
		return new Direction[] {Direction.FRONT, Direction.BACK, Direction.LEFT, Direction.RIGHT, Direction.TOP, Direction.BOTTOM};
	}
}
