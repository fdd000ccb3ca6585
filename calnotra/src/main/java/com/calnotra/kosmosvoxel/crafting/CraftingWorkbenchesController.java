/*
 * Maps block ids to a pair of factories and keeps one workbench per world position, so reopening
 * the same block shows the items left in it. A new workbench replaces the stored one when the
 * block at that position now has a different id. Every opened window is remembered so
 * closeAllOpenWorkbenches can remove them all at once.
 */
package com.calnotra.kosmosvoxel.crafting;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.calnotra.kosmosvoxel.map.Position;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Function;
import java.util.function.Supplier;

public class CraftingWorkbenchesController {
    private static ArrayList<Window> openedWorkbenchWindows = new ArrayList<Window>();
    private static HashMap<Integer, WorkbenchItem> registeredWorkbenchTypes = new HashMap<Integer, WorkbenchItem>();
    /**
     * Keyed by Position, so lookups rely on its equals and hashCode to find the same place.
     */
    private static HashMap<Position, WorkbenchState> activeWorkbenches = new HashMap<Position, WorkbenchState>();

    public static void registerWorkbenchForBlockType(int blockId, Supplier<CraftingWorkbench> workbenchCreator, Function<CraftingWorkbench, Window> windowCreator) {
        registeredWorkbenchTypes.put(blockId, new WorkbenchItem(workbenchCreator, windowCreator));
    }

    public static boolean isBlockRegistered(int blockId) {
        return registeredWorkbenchTypes.containsKey(blockId);
    }

    /**
     * blockId must be registered first, because wbIt is used without a check. A new window is
     * built on every call, even when the workbench is reused.
     */
    public static void openBlockWorkbench(int blockId, Position position) {
        WorkbenchItem wbIt = registeredWorkbenchTypes.get(blockId);
        CraftingWorkbench wb = null;

        if (activeWorkbenches.containsKey(position)) {
            WorkbenchState st = activeWorkbenches.get(position);

            // If block position still holds same block type we can use same workbench
            if (st.BlockId == blockId) {
                wb = st.Workbench;
            }
        }

        if (wb == null) { // If block dont have workbench create new
            wb = wbIt.WorkbenchCreator.get();
            activeWorkbenches.put(position, new WorkbenchState(blockId, wb));
        }

        Window actor = wbIt.WorkbenchActorCreator.apply(wb);
        openedWorkbenchWindows.add(actor);
    }

    /**
     * Removes every window opened so far from its parent and forgets them.
     */
    public static void closeAllOpenWorkbenches() {
        for (Window w : openedWorkbenchWindows) {
            w.remove();
        }
        openedWorkbenchWindows.clear();
    }
}
