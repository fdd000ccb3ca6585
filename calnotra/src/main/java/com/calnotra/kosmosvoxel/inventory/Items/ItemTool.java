/*
 * An item whose maximum stack size is one unless given otherwise.
 */
package com.calnotra.kosmosvoxel.inventory.Items;

public class ItemTool extends Item {

    public ItemTool() {
        super(1); //(can't be stackable)
    }

    public ItemTool(final int maxStackSize) {
        super(maxStackSize);
    }
}
