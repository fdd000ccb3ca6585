/*
 * One row of a BlocksSet table: a block id with inclusive upper limits on temperature and height,
 * tested by BlocksSet.getBlock.
 */
package com.calnotra.kosmosvoxel.terrain;

public class BlockParameters {

    private int maxTemperature;
    private int maxH;
    private byte blockID;

    public BlockParameters(int maxTemperature, int maxH, byte blockID) {
        this.maxTemperature = maxTemperature;
        this.maxH = maxH;
        this.blockID = blockID;
    }

    public int getMaxTemperature() {
        return maxTemperature;
    }

    public int getMaxH() {
        return maxH;
    }

    public byte getBlockID() {
        return blockID;
    }
}
