package com.calnotra.kosmosvoxel.physics;

/**
 * What the chunk thread records for a creature to spawn: its type and the block it stands on. The
 * creature itself (model, physics body) is built later from this on the render thread.
 */
public class CreatureDummy {
    private final CreatureType type;
    private final int x;
    private final int y;
    private final int z;

    public CreatureDummy(CreatureType type, int x, int y, int z) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public CreatureType getType() {
        return type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
