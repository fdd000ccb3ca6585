/*
 * Holds one IBlock and passes each IBlock call to it with the same arguments, returning its result
 * unchanged; the proxy keeps no state besides that reference. A subclass overrides only the calls
 * it changes and can still reach the wrapped block through the field. Since setTileColor is
 * forwarded too, a colour set through a proxy goes to the wrapped block rather than being kept in
 * the proxy.
 */
package com.calnotra.kosmosvoxel.block;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.map.Chunk;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;

/**
 * Forwards every call to the wrapped block. Subclasses override the calls they want to answer
 * differently, e.g. the texture of one side.
 */
public class BlockProxy implements IBlock {

    /**
     * Not null-checked; a null block makes every forwarded call throw NullPointerException.
     * Protected so an override can take the wrapped answer and adjust it.
     */
    protected IBlock block;

    /**
     * The wrapped block may itself be a proxy, so calls run down the chain to the first object
     * that answers them.
     */
    public BlockProxy(IBlock block) {
        this.block = block;
    }

    @Override
    public boolean drawSide(Chunk chunk, int x, int y, int z, Block.Side side) {
        // Face culling stays with the wrapped block, so a proxy that only swaps textures hides the
        // same sides as its block.
        return block.drawSide(chunk, x, y, z, side);
    }

    @Override
    public Vector2[] getFrontTextureUvs() {
        return block.getFrontTextureUvs();
    }

    @Override
    public Vector2[] getBackTextureUvs() {
        return block.getBackTextureUvs();
    }

    @Override
    public Vector2[] getLeftTextureUvs() {
        return block.getLeftTextureUvs();
    }

    @Override
    public Vector2[] getRightTextureUvs() {
        return block.getRightTextureUvs();
    }

    @Override
    public Vector2[] getTopTextureUvs() {
        return block.getTopTextureUvs();
    }

    @Override
    public Vector2[] getBottomTextureUvs() {
        return block.getBottomTextureUvs();
    }

    @Override
    public float getOpacity() {
        return block.getOpacity();
    }

    @Override
    public byte getOrientation(BlockState blockState) {
        return block.getOrientation(blockState);
    }

    @Override
    public Color getTileColor() {
        return block.getTileColor();
    }

    @Override
    public void setTileColor(Color color) {
        block.setTileColor(color);
    }

    @Override
    public BlockState getInitialState() {
        return block.getInitialState();
    }

    @Override
    public boolean isPlayerCollide() {
        return block.isPlayerCollide();
    }

    @Override
    public boolean isLightSource() {
        return block.isLightSource();
    }

    @Override
    public boolean isHoldable() {
        return block.isHoldable();
    }

    @Override
    public boolean isHitable() {
        return block.isHitable();
    }

    @Override
    public boolean isStateless() {
        return block.isStateless();
    }

    @Override
    public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
        // The world, provider and position go through untouched, so changes the wrapped block
        // makes through the provider are the ones the caller sees.
        block.onInteraction(world, blockProvider, position);
    }

    @Override
    public void place(IWorld world, Position position, byte orientationState) {
        block.place(world, position, orientationState);
    }

    @Override
    public void onBreak(IWorld world, Position position) {
        block.onBreak(world, position);
    }

    @Override
    public void onHit(Item hitItem, IWorld world, BlockState state, Position position) {
        block.onHit(hitItem, world, state, position);
    }

    @Override
    public boolean hasOrientation() {
        return block.hasOrientation();
    }

    @Override
    public boolean isUpright() {
        return block.isUpright();
    }
}
