package com.calnotra.kosmosvoxel.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

/*
    Drag and drop source for an inventory slot; dragging moves the whole
    stack of the slot into the payload.
*/
public class SlotSource extends DragAndDrop.Source {

    protected ItemStack sourceSlot;

    public SlotSource(SlotActor actor) {
        super(actor);
        sourceSlot = actor.getItemStack();
    }

    @Override
    public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
        // A null payload means an empty slot starts no drag.
        if (sourceSlot.getStackSize() == 0) return null;
        DragAndDrop.Payload payload = new DragAndDrop.Payload();
        // The whole stack moves into the payload and the source is emptied. Until dragStop the
        // items exist only in the payload, so dragStop must place them or they are lost.
        ItemStack payloadStack = new ItemStack(sourceSlot.getItem(), sourceSlot.getStackSize());
        payloadStack.setChangeableByUser(sourceSlot.isChangeableByUser());
        sourceSlot.take(sourceSlot.getStackSize());
        payload.setObject(payloadStack);

        new TextureAtlas(Gdx.files.internal("data/icons/icons.atlas")).dispose();
        TextureRegion icon = payloadStack.getItem().getTexture();

        // 40 * 0.8 = 32, the same as DRAG_ACTOR_SIZE.
        int size = (int) (SlotActor.SLOT_ACTOR_SIZE * 0.8f);
        Actor dragActor = new Image(icon);
        dragActor.setSize(size, size);

        payload.setDragActor(dragActor);

        // All three drag actors use the same icon; SlotTarget shows validity by tinting the slot.
        Actor validDragActor = new Image(icon);
        validDragActor.setSize(size, size);
        payload.setValidDragActor(validDragActor);
        Actor invalidDragActor = new Image(icon);
        invalidDragActor.setSize(size, size);
        payload.setInvalidDragActor(invalidDragActor);

        return payload;

    }


    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
        ItemStack payloadSlot = (ItemStack)payload.getObject();
        // No target: the stack returns to its source. Different item in the target: the two swap,
        // and the source is free to take the target's contents because it was emptied at drag
        // start. Otherwise (empty or same item) the stack joins the target up to the item's
        // maximum stack size, and the rest returns to the source.
        if (target != null) {
            ItemStack targetSlot = ((SlotActor)target.getActor()).getItemStack();
            if (targetSlot.getItem() != payloadSlot.getItem() && targetSlot.getItem() != null) {
                Item targetType = targetSlot.getItem();
                int targetAmount = targetSlot.getStackSize();
                targetSlot.take(targetAmount);
                targetSlot.add(payloadSlot.getItem(), payloadSlot.getStackSize());
                sourceSlot.add(targetType, targetAmount);
            } else {
                int rest = payloadSlot.getStackSize() - Math.max(0, payloadSlot.getItem().getMaxStackSize() - targetSlot.getStackSize());
                targetSlot.add(payloadSlot.getItem(), payloadSlot.getStackSize() - Math.max(0, rest));
                if (rest > 0) sourceSlot.add(payloadSlot.getItem(), rest);
            }
        } else {
            sourceSlot.add(payloadSlot.getItem(), payloadSlot.getStackSize());
        }
    }
}
