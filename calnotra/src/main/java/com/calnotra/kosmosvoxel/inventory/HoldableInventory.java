/*
 * A fixed row of slots with one selected slot, like a hotbar. Selection moves by clamped index or
 * by next/previous with wrap-around, and each move flags the chosen stack and returns a
 * HoldableItem to show. An empty slot returns the shared hand item, which stays null until init is
 * called. The last HoldableItem built is cached, so selecting the same item type again reuses it.
 */
package com.calnotra.kosmosvoxel.inventory;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

public class HoldableInventory implements IInventory{
    private final Array<ItemStack> items;
    private int selectedIndex = 0;
    /**
     * Remembers which stack carries the selected flag so the next selection can clear it.
     */
    private int previouslySelectedIndex = 0;
    private HoldableItem currentlySelectedItem;
    private HoldableItem holdableItemHand;

    public HoldableInventory(){
        this(9);
    }

    public HoldableInventory(int size){
        this.items = new Array<ItemStack>(false, size, ItemStack.class);

        for (int i = 0; i < size; i++) {
            // Every slot starts as an empty stack. Later code empties and refills these same
            // objects instead of replacing them.
            this.items.add(new ItemStack((Item) null, 0));
        }

    }

    public void init(){
        holdableItemHand = new HoldableItem(ItemTypes.Items.hand);
    }

    public void randomize(){
        for (int i = 0; i < items.size; i++) {
            ItemStack st = items.get(i);
            // Empties the slot, then refills it with one random textured item with probability
            // 0.7.
            st.take(st.getStackSize());
            if (MathUtils.random(0f, 1f) <= 0.7f)
                st.add(selectTextured(), 1);
        }
        this.selectedIndex = 0;
    }

    private Item selectTextured() {
        Item ret = ItemTypes.getRandomTexturedItem();
        // Redraws recursively until the draw is not the hand item.
        if (ret == ItemTypes.Items.hand) {
            return selectTextured();
        }
        return ret;
    }

    public HoldableItem selectItem(int idx){
        // Out-of-range indexes are clamped rather than rejected: with 9 slots, -3 selects 0 and 12
        // selects 8.
        if (idx < 0) {
            this.selectedIndex = 0;
        } else if (idx >= items.size) {
            this.selectedIndex = items.size - 1;
        } else {
            this.selectedIndex = idx;
        }
        return getSelectedItem();
    }

    public HoldableItem getSelectedItem(){
        ItemStack selItemStack = items.get(selectedIndex);
        Item selItem = selItemStack.getItem();
        // The old flag is cleared before the new one is set, so selecting the same index again
        // still leaves it flagged.
        items.get(previouslySelectedIndex).setSelected(false);
        previouslySelectedIndex = selectedIndex;
        selItemStack.setSelected(true);
        if (selItem == null) {
            return holdableItemHand;
        }
        // Items are compared by identity. Reusing the cached HoldableItem avoids building its
        // model again on every reselection.
        if (currentlySelectedItem != null && currentlySelectedItem.getItem() == selItem) {
            return currentlySelectedItem;
        } else {
            HoldableItem holdItem = new HoldableItem(selItem);
            currentlySelectedItem = holdItem;
            return holdItem;
        }
    }

    public int getSelectedIndex(){
        return this.selectedIndex;
    }

    public void removeItem(int idx){
        ItemStack st = items.get(idx);
        st.take(st.getStackSize());
    }

    public void removeSelectedItem(){
        ItemStack st = items.get(selectedIndex);
        st.take(st.getStackSize());
    }

    public HoldableItem selectNext(){
        // Wraps forward, so index 8 of 9 goes to 0; selectPrev wraps 0 to 8.
        this.selectedIndex++;
        if (this.selectedIndex >= this.items.size){
            this.selectedIndex = 0;
        }
        return this.getSelectedItem();
    }

    public HoldableItem selectPrev(){
        this.selectedIndex--;
        if (this.selectedIndex < 0){
            this.selectedIndex = this.items.size - 1;
        }
        return this.getSelectedItem();
    }

    @Override
    public Array<ItemStack> getAllItems(){
        return this.items;
    }
}
