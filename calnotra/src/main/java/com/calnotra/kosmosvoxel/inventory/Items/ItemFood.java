/*
 * An item carrying a fixed heal amount, set at construction.
 */
package com.calnotra.kosmosvoxel.inventory.Items;

public class ItemFood extends Item {
    
    public final int healAmount;

    public ItemFood(final int healAmount) {
        this.healAmount = healAmount;
    }
 }
