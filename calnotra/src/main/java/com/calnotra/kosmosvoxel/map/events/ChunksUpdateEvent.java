/*
 * Wraps one chunk position in an event; getParams returns it as the single element at index 0,
 * unchanged and possibly null.
 */
package com.calnotra.kosmosvoxel.map.events;

import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.event.IEvent;

public class ChunksUpdateEvent implements IEvent {

	private Vector2 chunkPosition;
	
	public ChunksUpdateEvent(Vector2 chunkPosition) {
		this.chunkPosition = chunkPosition;
	}
	
	@Override
	public Object[] getParams() {
		return new Object[] {chunkPosition};
	}

}
