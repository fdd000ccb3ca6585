/*
 * Checks that the around-block directions number TOTAL_DIRECTIONS with none repeated, and that a
 * position maps to its cell within a 16-wide chunk.
 */
package com.calnotra.kosmosvoxel.map;

import com.badlogic.gdx.math.Vector3;
import com.calnotra.kosmosvoxel.entityframework.components.PositionComponent;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The cells around a position and the cell of a position within its chunk.
 */
public class PositionTest {

	@Test
	void aroundBlocksAreTheDistinctNeighbours() {
		Position.Direction[] around = Position.getAroundBlockDirections();
		assertEquals(Position.Direction.TOTAL_DIRECTIONS, around.length);
		assertEquals(around.length, new HashSet<>(Arrays.asList(around)).size());
	}

	@Test
	void blockLocalChunkPositionIsTheCellInItsChunk() {
		// 17.5 floors to 17, which is cell 1 of the chunk starting at 16.
		assertEquals(new Vector3(1, 3, 5), new PositionComponent(17.5f, 3, 5).getBlockLocalChunkPosition(16));
		// Negative coordinates wrap to the chunk's far end: -1 gives 15 and -2 gives 14.
		assertEquals(new Vector3(15, 3, 14), new PositionComponent(-1, 3, -2).getBlockLocalChunkPosition(16));
	}
}
