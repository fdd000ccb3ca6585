package com.calnotra.kosmosvoxel.block.render;

import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.IBlock;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.map.Chunk;

public class DynamicBevelRender extends BlockRender {

    protected float maxHeight;
    protected float bevelHeight;
    /**
     * True where the left, right, back or front neighbour, in that order, has block id 0.
     */
    private boolean[] blocks = new boolean[4];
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
        blocks[0] = Block.Side.LEFT.getBlockAt(chunk, x, y, z) == AirBlock.ID; // LEFT
        blocks[1] = Block.Side.RIGHT.getBlockAt(chunk, x, y, z) == AirBlock.ID; // RIGHT
        blocks[2] = Block.Side.BACK.getBlockAt(chunk, x, y, z) == AirBlock.ID; // BACK
        blocks[3] = Block.Side.FRONT.getBlockAt(chunk, x, y, z) == AirBlock.ID; // FRONT
    }
    
    @Override
    protected void setupMesh() {
        
        int totalAir = 0;
        for(boolean air : blocks) {
            if(air) totalAir++;
        }
        
        // Reset to full height on every call, since the instance and its heights are reused across
        // blocks.
        height(maxHeight);
        // Only with exactly one solid horizontal neighbour is the edge opposite it lowered,
        // sloping up toward that neighbour. The defaults give 1 at the solid side and 0.5
        // opposite.
        if(totalAir == 3) {
            if(!blocks[0]) {
                rightHeightBevel(bevelHeight);
            } else if(!blocks[1]) {
                leftHeightBevel(bevelHeight);
            } else if(!blocks[2]) {
                frontHeightBevel(bevelHeight);
            } else if(!blocks[3]) {
                backHeightBevel(bevelHeight);
            }
        }
        super.setupMesh();
    }

}
