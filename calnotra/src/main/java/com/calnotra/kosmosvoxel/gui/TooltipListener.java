package com.calnotra.kosmosvoxel.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Shows a tooltip beside the pointer while the pointer is over the actor this listener is added
 * to, and hides it when the pointer leaves. With followCursor the tooltip moves with the pointer;
 * otherwise it stays where it was shown.
 */
public class TooltipListener extends InputListener {

    /**
     * Gap in stage units between the pointer and the tooltip's bottom left corner.
     */
    private static final float OFFSET = 10;

    private final SlotTooltip tooltip;
    private final boolean followCursor;

    public TooltipListener(SlotTooltip tooltip, boolean followCursor) {
        this.tooltip = tooltip;
        this.followCursor = followCursor;
    }

    @Override
    public boolean mouseMoved(InputEvent event, float x, float y) {
        if (followCursor) moveTo(event);
        // Unhandled, so other listeners still get the event.
        return false;
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        // Moving between the actor's own children also fires enter; only entering from outside counts.
        if (fromActor != null && fromActor.isDescendantOf(event.getListenerActor())) return;
        moveTo(event);
        tooltip.show();
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        if (toActor != null && toActor.isDescendantOf(event.getListenerActor())) return;
        tooltip.setVisible(false);
    }

    private void moveTo(InputEvent event) {
        tooltip.setPosition(event.getStageX() + OFFSET, event.getStageY() + OFFSET);
    }
}
