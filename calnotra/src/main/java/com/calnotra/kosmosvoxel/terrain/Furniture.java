/*
 * Holds a height, a width and a block-id array, keeping the given array reference.
 */
package com.calnotra.kosmosvoxel.terrain;

public class Furniture {

    private int height;
    private int width;
    private byte[] blocks;

    public Furniture(int height, int width, byte[] blocks) {
        this.height = height;
        this.width = width;
        this.blocks = blocks;
    }
}
