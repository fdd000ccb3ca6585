package com.calnotra.kosmosvoxel.map.events;

import com.calnotra.kosmosvoxel.event.IEvent;

/**
 * Event called when generation of world is ended.
 * 
 *
 */
public class WorldGeneratedEvent implements IEvent {

	@Override
	public Object[] getParams() {
		// Signals that generation has ended and carries no parameters at all.
		return new Object[] {};
	}

}
