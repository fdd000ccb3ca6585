package com.calnotra.kosmosvoxel.map.events;

import com.calnotra.kosmosvoxel.map.Chunk;

/**
 * Event called when chunk State is changed.
 * 
 *
 */
public interface ChunkStateChangeEvent {

	/**
	 * Receives the chunk together with the state it is changing to.
	 */
	public void onChunkStateChange(Chunk chunk, Chunk.State newState);
	
}
