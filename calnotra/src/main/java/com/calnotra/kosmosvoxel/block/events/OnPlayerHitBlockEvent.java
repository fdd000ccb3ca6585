/*
 * Carries the data of a player hitting a block: the item used, the world, the block's state and
 * its position, held in public mutable fields. getParams hands the same four values out as an
 * array, in constructor order, for code that reads events generically through IEvent.
 */
package com.calnotra.kosmosvoxel.block.events;

import com.badlogic.gdx.math.Vector3;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.event.IEvent;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.map.IWorld;

public class OnPlayerHitBlockEvent implements IEvent {

    public Item hitItem;
    public IWorld world;
    public BlockState state;
    public Vector3 position;

    public OnPlayerHitBlockEvent(Item hitItem, IWorld world, BlockState state, Vector3 position) {
        this.hitItem = hitItem;
        this.world = world;
        this.state = state;
        this.position = position;
    }

    @Override
    public Object[] getParams() {
        return new Object[]{hitItem, world, state, position};
    }
}
