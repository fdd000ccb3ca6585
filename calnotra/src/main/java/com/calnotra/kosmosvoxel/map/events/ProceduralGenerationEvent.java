package com.calnotra.kosmosvoxel.map.events;

import com.calnotra.kosmosvoxel.event.IEvent;
import com.calnotra.kosmosvoxel.map.IWorld;

/**
 * Event called when new chunks are being requested by client.
 * 
 *
 */
public class ProceduralGenerationEvent implements IEvent {

	private IWorld blockAccess;
	
	public ProceduralGenerationEvent(IWorld access) {
		this.blockAccess = access;
	}
	
	@Override
	public Object[] getParams() {
		// The world access is the only parameter, at index 0, so listeners reach the world through
		// it.
		return new Object[] {blockAccess};
	}

	
	
}
