/*
 * Callback that draws into the DebugItem it is given and returns the next free line, which
 * Debug.render passes to the following callback.
 */
package com.calnotra.kosmosvoxel.debug;

public interface DebugItemRender {
	public int render(DebugItem debugItem);
}
