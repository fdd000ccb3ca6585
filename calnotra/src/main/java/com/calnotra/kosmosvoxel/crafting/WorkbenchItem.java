/*
 * Pairs the factory that builds a workbench with the factory that builds its window for that
 * workbench. One pair is stored per registered block id.
 */
package com.calnotra.kosmosvoxel.crafting;

import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.util.function.Function;
import java.util.function.Supplier;

public class WorkbenchItem {

    public Supplier<CraftingWorkbench> WorkbenchCreator;
    public Function<CraftingWorkbench, Window> WorkbenchActorCreator;

    public WorkbenchItem(Supplier<CraftingWorkbench> workbenchCreator, Function<CraftingWorkbench, Window> workbenchActorCreator) {
        this.WorkbenchCreator = workbenchCreator;
        this.WorkbenchActorCreator = workbenchActorCreator;
    }
}
