package com.calnotra.kosmosvoxel.extensions.energy.block.types;

import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.extensions.energy.simulation.types.helpers.WireSegment;
import com.calnotra.kosmosvoxel.map.Position;

/**
 * A block holding WireSegments on its sides. getAllWireSegmentDirections lists the sides to pass
 * to getWireSegments, which may return null. The wire renderer draws a connection only when
 * exactly one segment is returned. removeWireSegment and replaceSegment identify a segment by
 * instance, not by side.
 */
public interface IWireBlock
{
	/**
	 * Returns all Direction to all sides of the Block. All WireSegments could be reached through those Directions.
	 *
	 * @return All sides of the Block that can have WireSegments attached.
	 */
	Position.Direction[] getAllWireSegmentDirections();

	/**
	 * Returns WireSegments on the specified {@code Direction} of the Block.
	 *
	 * @param blockProvider BlockProvider to the Block.
	 * @param dir           Direction where to look for WireSegments. The Direction MUST be the relative
	 *                      Direction, not absolute!
	 * @return All WireSegments on the specified Side of the block {@code blockProvider}
	 */
	WireSegment[] getWireSegments(WorldBlockProvider blockProvider, Position.Direction dir);

	/**
	 * Set specified WireSegment to be on the specified side of the Block.
	 *
	 * @param blockProvider BlockProvider to the Block.
	 * @param dir           Direction of where to put the WireSegment. The Direction MUST be the relative Direction,
	 *                      not absolute!
	 * @param wireSegment   WireSegment to replace
	 */
	void setWireSegment(WorldBlockProvider blockProvider, Position.Direction dir, WireSegment wireSegment);

	/**
	 * @param blockProvider BlockProvider to the Block.
	 * @return All WireSegments contained in the Block.
	 */
	WireSegment[] getAllWireSegments(WorldBlockProvider blockProvider);

	/**
	 * Remove specified WireSegment from the Block.
	 *
	 * @param blockProvider Block to remove WireSegment from.
	 * @param wireSegment   WireSegment to remove
	 */
	void removeWireSegment(WorldBlockProvider blockProvider, WireSegment wireSegment);

	/**
	 * Replace specified WireSegment with other WireSegment.
	 *
	 * @param blockProvider BlockProvider to the Block.
	 * @param oldSegment    WireSegment to be replaced
	 * @param newSegment    WireSegment that replaces old one
	 */
	void replaceSegment(WorldBlockProvider blockProvider, WireSegment oldSegment,
						WireSegment newSegment);
}
