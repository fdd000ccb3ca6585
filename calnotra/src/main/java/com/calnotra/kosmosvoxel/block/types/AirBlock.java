/*
 * Block with id 0 that has no texture region, zero opacity, no light, no player collision and no
 * renderer, and cannot be held.
 */
package com.calnotra.kosmosvoxel.block.types;

public class AirBlock extends SingleTextureBlock {

	public static final byte ID = 0;

	public AirBlock() {
		super(null);
		this.opacity = 0f;
		this.lightSource = false;
		this.playerCollide = false;
		this.blockRender = null;
	}

	@Override
	public byte getId() {
		return ID;
	}

	@Override
	public boolean isHoldable(){
		return false;
	}

}
