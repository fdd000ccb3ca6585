package com.calnotra.kosmosvoxel.block;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.map.Chunk;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;

/**
 * Behaviour and looks of a block type. Renderers draw through this interface, so a
 * {@link BlockProxy} can stand in for a block.
 */
public interface IBlock {

    /**
     * Checks if side of block at x, y, z of chunk should be rendered.
     */
    boolean drawSide(Chunk chunk, int x, int y, int z, Block.Side side);

    Vector2[] getFrontTextureUvs();

    Vector2[] getBackTextureUvs();

    Vector2[] getLeftTextureUvs();

    Vector2[] getRightTextureUvs();

    Vector2[] getTopTextureUvs();

    Vector2[] getBottomTextureUvs();

    float getOpacity();

    /**
     * Orientation stored in blockState, 0 for blocks without orientation.
     */
    byte getOrientation(BlockState blockState);

    Color getTileColor();

    void setTileColor(Color color);

    /**
     * State given to a newly placed block, may be null.
     */
    BlockState getInitialState();

    boolean isPlayerCollide();

    boolean isLightSource();

    boolean isHoldable();

    boolean isHitable();

    boolean isStateless();

    void onInteraction(IWorld world, BlockProvider blockProvider, Position position);

    /**
     * Puts this block into world at position with given orientation.
     */
    void place(IWorld world, Position position, byte orientationState);

    void onBreak(IWorld world, Position position);

    void onHit(Item hitItem, IWorld world, BlockState state, Position position);

    boolean hasOrientation();

    boolean isUpright();
}
