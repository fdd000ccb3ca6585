/*
 * Renders a block with the standard unit-cube geometry, but lets a state test swap which block
 * definition drives the mesh. addBlock reads the cell's block state and, if condition accepts it,
 * passes onBlock to the normal pipeline. Textures, orientation, drawSide and lighting colour then
 * come from onBlock instead of the placed block.
 */
package com.calnotra.kosmosvoxel.block.render;

import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;
import com.calnotra.kosmosvoxel.block.IBlock;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.map.Chunk;
import com.calnotra.kosmosvoxel.map.Position;

public class ConditionalRender extends BlockRender {

    private ICondition condition;
    private IBlock onBlock;
    
    public ConditionalRender(ICondition cond, IBlock onBlock)
    {
        this.condition = cond;
        this.onBlock = onBlock;
    }
    
    public interface ICondition {
        
        public boolean test(BlockState state);
    }
    
    @Override
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, FloatArray vertices, ShortArray indices) {
        BlockState blockState = chunk.getLocalBlockState(new Position(x, y, z));
        if(condition.test(blockState))
        {
            return super.addBlock(x, y, z, chunk, onBlock, vertices, indices);
        } else {
            return super.addBlock(x, y, z, chunk, block, vertices, indices);
        }
    }
}
