/*
 * Shapes a block as a ramp when it has exactly one non-air horizontal neighbour. init records
 * which of the four side neighbours are air, and setupMesh turns that into corner heights before
 * the base class places the points, so the two must run in that order, as addBlock does.
 */
package com.calnotra.kosmosvoxel.block.render;

import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.IBlock;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.map.Chunk;

public class DynamicBevelRender extends BlockRender {

    protected float maxHeight;
    protected float bevelHeight;
    private boolean[] airNeighbors = new boolean[4];
    public DynamicBevelRender()
    {
        this(1f, 0.5f);
    }
    
    public DynamicBevelRender(float maxHeight, float bevelHeight)
    {
        this.maxHeight = maxHeight;
        this.bevelHeight = bevelHeight;
    }
    
    @Override
    public void init(int x, int y, int z, Chunk chunk, IBlock block) {
        // Neighbours are compared by ID against AirBlock. The index order LEFT, RIGHT, BACK, FRONT
        // is the order setupMesh checks.
        airNeighbors[0] = Block.Side.LEFT.getBlockAt(chunk, x, y, z) == AirBlock.ID; // LEFT
        airNeighbors[1] = Block.Side.RIGHT.getBlockAt(chunk, x, y, z) == AirBlock.ID; // RIGHT
        airNeighbors[2] = Block.Side.BACK.getBlockAt(chunk, x, y, z) == AirBlock.ID; // BACK
        airNeighbors[3] = Block.Side.FRONT.getBlockAt(chunk, x, y, z) == AirBlock.ID; // FRONT
    }
    
    @Override
    protected void setupMesh() {
        
        // Heights are reset to maxHeight every call because the fields persist between blocks.
        // With exactly three air neighbours, the top edge away from the one solid neighbour drops
        // to bevelHeight. E.g. with the defaults 1 and 0.5 and solid only on the left, the right
        // tops end at y=0 and the left tops at 0.5. Any other count gives a flat block at
        // maxHeight.
        int totalAir = 0;
        for(boolean air : airNeighbors) {
            if(air) totalAir++;
        }
        
        height(maxHeight);
        if(totalAir == 3) {
            if(!airNeighbors[0]) {
                rightHeightBevel(bevelHeight);
            } else if(!airNeighbors[1]) {
                leftHeightBevel(bevelHeight);
            } else if(!airNeighbors[2]) {
                frontHeightBevel(bevelHeight);
            } else if(!airNeighbors[3]) {
                backHeightBevel(bevelHeight);
            }
        }
        super.setupMesh();
    }

}
