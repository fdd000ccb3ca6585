/*
 * Switch block under its own id, 106, taking all switch behaviour unchanged.
 */
package com.calnotra.kosmosvoxel.extensions.energy.block.types;

public class RelayBlock extends SwitchBlock implements IEnergyComponentBlock {
	public static final byte ID = 106;
	
	@Override
	public byte getId() {
		return ID;
	}
}
