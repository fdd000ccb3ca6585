package com.calnotra.kosmosvoxel.gui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

/**
 * A small window, titled with the name of a slot's item, that lives on the stage. It starts
 * hidden, shows only while its stack holds an item and is hidden again when the stack is emptied.
 */
public class SlotTooltip extends Window implements SlotListener {

    private final ItemStack stack;

    public SlotTooltip(ItemStack stack, Skin skin) {
        super("", skin);
        this.stack = stack;

        // Follows the stack, so the title always names the item in the slot.
        stack.addListener(this);
        hasChanged(stack);
        setVisible(false);
    }

    /**
     * Brings the tooltip in front of the other stage actors, unless the stack is empty.
     */
    public void show() {
        if (stack.isEmpty()) return;
        setVisible(true);
        toFront();
    }

    @Override
    public void hasChanged(ItemStack slot) {
        if (slot.isEmpty()) {
            setVisible(false);
            return;
        }
        getTitleLabel().setText(slot.getItem().getName());
        pack();
    }
}
