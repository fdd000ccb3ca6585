/*
 * Immutable record of a block at integer coordinates x, y, z, together with an updateLight flag;
 * the constructor sets every field once and the getters only read them.
 */
package com.calnotra.kosmosvoxel;

import com.calnotra.kosmosvoxel.block.Block;

public class MissingBlock {

	private int x, y, z;
	private Block block;
	private boolean updateLight;

	public MissingBlock(int x, int y, int z, Block block, boolean updateLight) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.block = block;
		this.updateLight = updateLight;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public int getZ() {
		return this.z;
	}

	public Block getBlock() {
		return this.block;
	}
	
	public boolean isUpdateLight() {
		return this.updateLight;
	}

}
