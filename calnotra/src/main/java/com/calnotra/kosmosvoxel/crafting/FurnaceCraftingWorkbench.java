/*
 * Turns each item in its single input slot into one iron ingot after about ten seconds, whatever
 * the input item is. Changes to the input restart progress through hasChanged, while a libgdx
 * Timer task advances percentageComplete. Both paths lock mLocker. isChangeInternal keeps the
 * task's own take from the input from being handled as an outside change.
 */
package com.calnotra.kosmosvoxel.crafting;

import com.badlogic.gdx.utils.Timer;
import com.calnotra.kosmosvoxel.inventory.ItemTypes;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

public class FurnaceCraftingWorkbench extends CraftingWorkbench {
    private int percentageComplete = 0;
    private Timer.Task completionTimer;
    private boolean isChangeInternal;
    private Object mLocker = new Object();

    public FurnaceCraftingWorkbench() {
        super(1);
        // Only the input slot drives the furnace, so taking from the output does not restart
        // progress.
        getCraftedItemSlot().removeListener(this);
    }

    @Override
    public void hasChanged(ItemStack slot) {
        if (isChangeInternal) return;

        synchronized (mLocker) {
            // A running task means smelting was under way. It is stopped, any output is cleared
            // and progress returns to 0 before a new run starts.
            if (completionTimer != null) {
                completionTimer.cancel();

                if (getCraftedItemSlot().getItem() != null) {
                    getCraftedItemSlot().clear();
                }

                percentageComplete = 0;
            }

            if (slot.getItem() != null) {
                restartTimer();
            }
        }
    }

    public int getPercentageComplete() {
        return percentageComplete;
    }

    private void restartTimer() {
        // With a 0.1 s delay, a 0.1 s interval and 99 repeats, the task runs 100 times, so
        // percentageComplete reaches 100 after about 10 seconds. Each following item gets a fresh
        // task.
        completionTimer = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                synchronized (mLocker) {
                    ItemStack slot = getCraftingSlots().get(0);

                    // If the recipe is emptied under way of crafting stop the process
                    if (slot.isEmpty()) {
                        completionTimer.cancel();
                        completionTimer = null;
                        percentageComplete = 0;

                        return;
                    }

                    percentageComplete++;

                    if (percentageComplete >= 100) {
                        if (!slot.isEmpty()) {
                            isChangeInternal = true;
                            slot.take(1);
                            getCraftedItemSlot().add(ItemTypes.Items.iron_ingot, 1);
                            isChangeInternal = false;
                        }

                        percentageComplete = 0;

                        if (slot.isEmpty()) {
                            completionTimer = null;
                        }
                        else {
                            restartTimer();
                        }
                    }
                }
            }
        }, 0.1f, 0.1f, 99);
    }
}
