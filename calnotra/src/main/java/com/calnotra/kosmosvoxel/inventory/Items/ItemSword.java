/*
 * An item whose maximum stack size is one, so it cannot stack.
 */
package com.calnotra.kosmosvoxel.inventory.Items;

public class ItemSword extends Item {
    
    public ItemSword() {
        super(1); //(can't be stackable)
    }
}
