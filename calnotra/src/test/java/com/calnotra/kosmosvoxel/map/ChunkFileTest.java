/*
 * Builds a chunk at grid position 1000, -1000 with patterned sectors and two block states, saves
 * it through ChunkOutputFile, loads it back through ChunkInputFile by the same position hash, and
 * compares the grid position, every sector map and the state values.
 */
package com.calnotra.kosmosvoxel.map;

import com.calnotra.kosmosvoxel.TestGdx;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.utils.Utils;
import org.junit.jupiter.api.Test;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A chunk written by ChunkOutputFile reads back through ChunkInputFile with the same blocks and
 * states. The file goes to the working directory and is deleted afterwards.
 */
public class ChunkFileTest {

	@Test
	void writtenChunkReadsBack() throws Exception {
		TestGdx.startWithBlocks();

		// Only sectors 0 and 2 get blocks: sector 0 cycles ids 0 to 6, sector 2 has id 21 at every
		// third index, and all other sectors keep their zero defaults.
		byte[][] sectors = new byte[Chunk.NUMBER_OF_SECTORS][Chunk.WIDTH * Chunk.WIDTH * Chunk.SECTOR_HEIGHT];
		for (int i = 0; i < sectors[0].length; i++) {
			sectors[0][i] = (byte) (i % 7);
			sectors[2][i] = (byte) (i % 3 == 0 ? 21 : 0);
		}
		Chunk chunk = new Chunk(1000, -1000);
		chunk.setupTerrain(sectors);
		// One value of each boxed primitive type plus a String, under keys 0 to 8; assertEquals on
		// objects also compares their classes, so a Byte -5 read back as an Integer would fail.
		Object[] values = { true, 'x', (byte) -5, (short) 600, 70000, 8L, 9.5f, 10.25d, "text" };
		BlockState state = new BlockState();
		for (int key = 0; key < values.length; key++) {
			state.withStateValue(values[key], key);
		}
		// Key 9 holds a plain Object, a value of no type the file format can hold.
		state.withStateValue(new Object(), values.length);
		chunk.setBlockState(15, 63, 15, state);
		chunk.setBlockState(3, 20, 4, new BlockState().withStateValue(new Object(), 0));

		long hash = Utils.hashOfPosition(1000, -1000);
		// Kept here so the finally block deletes the file even when saving, loading or an
		// assertion fails.
		File file = new File("chunk(" + hash + ").dat");
		try {
			ChunkOutputFile out = new ChunkOutputFile(chunk);
			out.save();
			out.close();
			ChunkInputFile in = new ChunkInputFile(hash);
			Chunk read = in.load();
			in.close();

			assertEquals(chunk.getGridPosition(), read.getGridPosition());
			for (int i = 0; i < Chunk.NUMBER_OF_SECTORS; i++) {
				assertArrayEquals(chunk.getSectorMap(i), read.getSectorMap(i), "sector " + i);
			}
			BlockState readState = read.getLocalBlockState(15, 63, 15);
			for (int key = 0; key < values.length; key++) {
				assertEquals(values[key], readState.getStateValueObject(key), "key " + key);
			}
			// Values NBT cannot hold are skipped; a state of only such values is not written.
			assertNull(readState.getStateValue(values.length));
			assertNull(read.getLocalBlockState(3, 20, 4));
			// A position that was never given a state also reads back as null.
			assertNull(read.getLocalBlockState(0, 0, 0));
		} finally {
			file.delete();
		}
	}
}
