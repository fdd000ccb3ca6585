/*
 * Records which block id a stored workbench was made for, so a changed block gets a new workbench.
 */
package com.calnotra.kosmosvoxel.crafting;

public class WorkbenchState {
    public int BlockId;
    public CraftingWorkbench Workbench;

    public WorkbenchState(int blockId, CraftingWorkbench workbench) {
        this.Workbench = workbench;
        this.BlockId = blockId;
    }
}
