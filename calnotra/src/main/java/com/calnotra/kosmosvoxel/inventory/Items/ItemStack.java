/*
 * Holds one item reference and a count, plus flags for selection and user editability, and calls
 * every registered SlotListener after selection, add, take and clear. A null item or a count of
 * zero or less counts as empty, and take and clear reset the item to null when the count reaches
 * zero. The Block constructors look up the block's ItemBlock through ItemTypes, and add and
 * matches compare items by reference.
 */
package com.calnotra.kosmosvoxel.inventory.Items;

import com.badlogic.gdx.utils.Array;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.gui.SlotListener;
import com.calnotra.kosmosvoxel.inventory.ItemTypes;

public final class ItemStack {

    @Override public String toString() {
        return "ItemStack[" + (item == null ? "empty" : item.getName()) + ":" + stackSize + "]";
    }
    /***
     * This class defines chunk of items.
     */
    private int stackSize;

    private Item item;
    private boolean isSelected;
    private boolean canBeChangedByUser = true;

    private final Array<SlotListener> slotListeners = new Array<>(SlotListener.class);

    public ItemStack(final Block blockIn) {
        this(blockIn, 1);
    }

    public ItemStack(final Block blockIn, final int amount) {
        this(ItemTypes.getItemBlock(blockIn), amount);
    }

    public ItemStack(final Item itemIn) {
        this(itemIn, 1);
    }

    public ItemStack(final Item itemIn, final int amount) {
        item = itemIn;
        stackSize = amount;
    }

    //Selection
    public boolean isSelected() { return isSelected; }

    public void setSelected(final boolean selected) {
        isSelected = selected;
        
        notifyListeners();
    }

    //User can or cannot changed ItemStack
    public boolean isChangeableByUser() { return canBeChangedByUser; }

    public void setChangeableByUser(final boolean canBeChangedByUser) {
        this.canBeChangedByUser = canBeChangedByUser;
    }

    //Set-get methods
    public Item getItem() { return item; }

    public int getStackSize() { return stackSize; }

    /**
     * Changes the count without notifying listeners, and needs a non-null item.
     */
    public void setStackSizeToMax() { stackSize = item.getMaxStackSize(); }

    /**
     * Moves up to amount into a new stack: with 10 held, asking for 15 returns 10 and leaves a
     * count of 0 with the item still set.
     */
    public ItemStack splitStack(final int amount)
    {
        final int splitSize = amount < stackSize ? amount : stackSize;
        final ItemStack itemstack = new ItemStack(item, splitSize);
        stackSize -= splitSize;
        
        return itemstack;
    }

    public boolean isStackable() { return item.getMaxStackSize() > 1; }

    public boolean isEmpty() { return item == null || stackSize <= 0; }

    /**
     * A stack of 8 matches a request for 5 of the same item, but not the reverse.
     */
    public boolean matches(ItemStack other)
    {
        return this.item == other.item && this.stackSize >= other.stackSize;
    }

    //Add and remove items
    public boolean add(final Item item, final int stackSize) {
        // Accepts the item when it is the same reference or this stack has no item, and adds the
        // count without comparing it to getMaxStackSize.
        if (this.item == item || this.item == null) {
            this.item = item;
            this.stackSize += stackSize;

            notifyListeners();

            return true;
        }

        return false;
    }

    /**
     * Zero or negative amounts succeed without change; taking 5 from 5 empties the stack and drops
     * its item, while taking 6 fails and changes nothing.
     */
    public boolean take(final int stackSize)
    {
        if(stackSize <= 0) { return true; }

        if(this.stackSize >= stackSize)
        {
            this.stackSize -= stackSize;

            if(this.stackSize == 0) { item = null; }

            notifyListeners();

            return true;
        }

        return false;
    }

    public void clear() {
        this.item = null;
        stackSize = 0;

        notifyListeners();
    }

    //Listeners
    private boolean notifyingListeners = false;

    /**
     * If a listener changes this stack inside hasChanged, the change applies but starts no nested
     * round of notifications.
     */
    private void notifyListeners() {
        if (notifyingListeners) { return; }

        notifyingListeners = true;
        for (final SlotListener slotListener : slotListeners) {
            slotListener.hasChanged(this);
        }

        notifyingListeners = false;
    }

    /**
     * Copies only item and count, so selection, editability and listeners start fresh.
     */
    public ItemStack cpy() { return new ItemStack(item, stackSize); }

    public void addListener(SlotListener slotListener) { slotListeners.add(slotListener); }

    public void removeListener(SlotListener slotListener) { slotListeners.removeValue(slotListener, true); }
}
