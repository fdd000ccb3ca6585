package com.calnotra.kosmosvoxel.map.exceptions;

/**
 * Exception called when wanted block is not found on wanted position.
 * 
 *
 */
public class BlockNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private int x;
	private int y;
	private int z;
	
	public BlockNotFoundException(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	@Override
	public String getMessage() {
		// Built from the stored coordinates, e.g. "Block on position x(1) y(2) z(3) not found!";
		// the superclass message stays null.
		return String.format("Block on position x(%d) y(%d) z(%d) not found!", x, y, z);
	}
	
}
