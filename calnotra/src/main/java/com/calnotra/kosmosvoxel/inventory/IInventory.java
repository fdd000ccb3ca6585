package com.calnotra.kosmosvoxel.inventory;

import com.badlogic.gdx.utils.Array;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * An inventory made of item slots
 */
public interface IInventory {

    /**
     * Returns all slots of this inventory
     * @return An array of {@link ItemStack} from slots
     */
    Array<ItemStack> getAllItems();

    /**
     * Lists all slots that contain specified item
     * @param item type of item to search for
     * @return a list of itemstacks with specified item type
     */
    default List<ItemStack> slotsWithItem(final Item item) {
        List<ItemStack> retVal = new ArrayList<>();
        // The cast to ItemStack[] only works because every inventory builds its Array with
        // ItemStack.class.
        for (ItemStack stack: (ItemStack[]) this.getAllItems().items) {
                if (stack.getItem() == item) {
                    retVal.add(stack);
                }
        }
        return retVal;
    }

    /**
     * Finds all empty slots in this inventory. (not containing any item)
     * @return a list of empty slots
     */
    @SuppressWarnings("unchecked")
    default List<ItemStack> allEmptySlots() {
        // Relies on the same typed backing array as slotsWithItem.
        return Arrays.asList((ItemStack[]) this.getAllItems().items).stream()
                .filter((ItemStack slot) -> slot.getItem() == null).collect(Collectors.toList());
    }

    /**
     * Remove specified number of items from given slot
     * @param index index of slot
     * @param count  amount of items
     */
    default void withdraw(int index, int count) {
        this.getAllItems().get(index).take(count);
    }

    /**
     * Store specified number of items into inventory. The method first tries to find slots with same item
     * and then empty slots. If there is no free slot left. It returns rest of the items.
     *
     * @param item  type of item
     * @param count    amount of items
     * @return number of items that wasn't stored
     */
    default int store(final Item item, int count) {
        // Example with maxSize 64: stacks of 60 and 10 plus count 20 become 64 and 26, with 0
        // returned. A zero or negative count stores nothing and is returned unchanged.
        int maxSize = item.getMaxStackSize();
        List<ItemStack> slots = this.slotsWithItem(item);

        //first try to check all slots with this item type, if any
        for (ItemStack stack: slots) {
            if (count <= 0) {
                break;
            }
            int stackSize = stack.getStackSize();

            //if the stack is not full, calculate how much can be added
            if (stackSize < maxSize) {
                int canAdd = maxSize - stackSize;
                canAdd = canAdd >= count ? count : canAdd;
                //take items away
                count -= canAdd;
                //add 'em to stack
                stack.add(item, canAdd);
            }
        }

        //if there is still something to be added, attempt to insert this item into empty slots
        slots = this.allEmptySlots();

        // Empty slots are filled only after existing stacks are topped up, so a new stack is never
        // started while a partial one has room.
        for (ItemStack stack: slots) {
            if (count <= 0) {
                break;
            }
            // Each empty slot takes at most one full stack: 150 with max 64 fills 64, 64 and 22.
            int canAdd = maxSize;
            //if the item would fit in 1 stack
            canAdd = canAdd >= count ? count : canAdd;
            count -= canAdd;
            stack.add(item, canAdd);
        }
        return count;
    }
}
