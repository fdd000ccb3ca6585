package com.calnotra.kosmosvoxel.map.exceptions;

/**
 * Exception called when couldn't be found any chunk modifications.
 * 
 *
 */
public class NoChunkModificationsFoundException extends Exception {

	/**
	 * Carries no message; the type alone tells callers nothing was found.
	 */
	public NoChunkModificationsFoundException() {
		super();
	}
	
}
