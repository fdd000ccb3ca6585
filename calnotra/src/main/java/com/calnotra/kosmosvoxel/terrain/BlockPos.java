/*
 * Pairs a grid position with a block id.
 */
package com.calnotra.kosmosvoxel.terrain;

import com.badlogic.gdx.math.GridPoint3;

public class BlockPos {

    private GridPoint3 pos;
    private byte id;

    /**
     * Keeps the given GridPoint3 reference, so later changes to that point show through getPos.
     */
    public BlockPos(GridPoint3 pos, byte id) {
        this.pos = pos;
        this.id = id;
    }

    public BlockPos(int x, int y, int z, byte id) {
        pos = new GridPoint3(x, y, z);
        this.id = id;
    }

    public GridPoint3 getPos() {
        return pos;
    }

    public byte getId() {
        return id;
    }
}
