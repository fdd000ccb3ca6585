package com.calnotra.kosmosvoxel.map.exceptions;

/**
 * Exception called when filter can't be passed.
 * 
 *
 */
public class BlockFilteredOutException extends Exception {

	/**
	 * Carries no message or coordinates; the type alone signals the rejection.
	 */
	private static final long serialVersionUID = 1L;
	
}
