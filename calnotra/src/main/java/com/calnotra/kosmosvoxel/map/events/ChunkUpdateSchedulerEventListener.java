package com.calnotra.kosmosvoxel.map.events;

import com.calnotra.kosmosvoxel.map.Chunk;

/**
 * Event triggered when Chunk is scheduled for update.
 * 
 *
 */
public interface ChunkUpdateSchedulerEventListener {

	/**
	 * Receives the chunk that is being scheduled for update.
	 */
	public void onSchedule(Chunk chunk);
	
}
