/*
 * A parameterless event; getParams returns a new empty array on every call, so listeners receive
 * no data.
 */
package com.calnotra.kosmosvoxel.map.events;

import com.calnotra.kosmosvoxel.event.IEvent;

public class ChunkLoadedProgressEvent implements IEvent {

	public ChunkLoadedProgressEvent() {
	}


	@Override
	public Object[] getParams() {
		return new Object[0];
	}

}
