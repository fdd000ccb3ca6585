/*
 * Defines the shared behaviour of voxel block types: whether a face is drawn against its
 * neighbour, the state set up on placement, and how breaking turns a cell into air. Face culling
 * goes through Side.getBlockAt to read the adjacent cell and BlockTypes to judge that neighbour's
 * opacity. Placement builds a BlockProvider from the initial state plus an optional orientation
 * byte, then registers it for simulation and writes it into the world. Breaking removes the
 * simulation and writes an air provider concurrently; hits reach breaking only when the block is
 * hitable.
 */
package com.calnotra.kosmosvoxel.block;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.block.state.StateValueProvider;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.debug.DebugItem;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.map.Chunk;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;

/**
 * Base for simple block implementation.
 */
public abstract class Block implements IBlock {
    public static final String INSTANCE = "instance";
    public static final String ORIENTATION = "orientation";

    /**
     * Define way the block is rendered.
     */
    protected BlockRender blockRender;
    protected boolean playerCollide = true;
    protected boolean lightSource = false;
    protected boolean holdable = false;
    protected boolean hitable = true;
    protected boolean stateless = true;
    protected boolean orientation = false;
    protected boolean upright = true;
    /**
     * Defaults to 0, so a block counts as transparent for culling until setOpacity gives it 1 or
     * more.
     */
    protected float opacity;
    /**
     * Indexed by state id in getFriendlyBlockStateName; may stay null.
     */
    String[] friendlyBlockStateNames;

    /**
     * Reads and writes the orientation byte inside a BlockState, defaulting to 0; only consulted
     * when the orientation flag is set.
     */
    public StateValueProvider<Byte> orientationState = new StateValueProvider<>((byte) 0);

    /**
     * Defines side of block.
     */
    public static enum Side {

        FRONT(new Vector3(0, 0, 1)),
        BACK(new Vector3(0, 0, -1)),
        RIGHT(new Vector3(1, 0, 0)),
        LEFT(new Vector3(-1, 0, 0)),
        TOP(new Vector3(0, 1, 0)),
        BOTTOM(new Vector3(0, -1, 0));

        private Vector3 sideDirection;

        private Side(Vector3 sideDirection) {
            this.sideDirection = sideDirection;
        }

        /**
         * Adds this side's unit direction to the coordinates, so TOP at (3,5,2) reads the block id
         * at (3,6,2) in the same chunk.
         */
        public byte getBlockAt(Chunk chunk, int x, int y, int z) {
            return chunk.findBlockId(x + (int) sideDirection.x, y + (int) sideDirection.y, z + (int) sideDirection.z);
        }

    }

    /**
     * Gets unique id of block.
     */
    public abstract byte getId();

    /**
     * Checks if side should be rendered.
     * it by default checks if current block is not bottom of world or it checks
     * if neighbour block is transaparent or is not same type.
     */
    public final boolean drawSide(Chunk chunk, int x, int y, int z, Side side) {
        // The bottom face of a block at y 0 is never drawn; every other face is decided by
        // blockRenderSide.
        return !(y == 0 && side == Side.BOTTOM) && blockRenderSide(chunk, x, y, z, side);
    }

    protected boolean blockRenderSide(Chunk chunk, int x, int y, int z, Side side) {
        byte blockAtSide = side.getBlockAt(chunk, x, y, z);
        if (blockAtSide == AirBlock.ID) {
            return true;
        }
        // A NullPointerException from the neighbour's type lookup logs the id and draws the face.
        try {
            // An opaque neighbour hides this face whatever its type.
            if (BlockTypes.getBlockById(blockAtSide).isOpaque()) {
                return false;
            }
            // A non-opaque neighbour of the same id also hides the face, so adjacent faces inside
            // a run of one transparent type are not drawn.
            return this.getId() != blockAtSide;
        } catch (NullPointerException e) {
            Debug.console("" + blockAtSide);
            Debug.consoleException(e);
            return true;
        }
    }

    /**
     * Gets uv coords for front of block.
     */
    public abstract Vector2[] getFrontTextureUvs();

    public abstract Vector2[] getBackTextureUvs();

    public abstract Vector2[] getLeftTextureUvs();

    public abstract Vector2[] getRightTextureUvs();

    public abstract Vector2[] getTopTextureUvs();

    public abstract Vector2[] getBottomTextureUvs();

    public abstract TextureRegion getHudTexture();

    /**
     * Gets opacity of block.
     */
    public float getOpacity() {
        return opacity;
    }

    public boolean isOpaque() {
        // Only full opacity counts: 0.5 returns false, so neighbours keep drawing the faces that
        // touch this block.
        if (getOpacity() >= 1f) {
            return true;
        } else {
            return false;
        }
    }

    public BlockRender getBlockRender() {
        return blockRender;
    }

    @Override
    public byte getOrientation(BlockState blockState) {
        // Blocks without orientation report 0 and ignore the stored state.
        if (!hasOrientation()) return 0;
        return orientationState.get(blockState);
    }

    public void setPlayerCollide(boolean playerCollide) {
        this.playerCollide = playerCollide;
    }

    public void setHoldable(boolean holdable) {
        this.holdable = holdable;
    }

    public void setHitable(boolean hitable) {
        this.hitable = hitable;
    }

    public void setAsLightSource(boolean lightSource) {
        this.lightSource = lightSource;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @Override
    public Color getTileColor() {
        return Color.WHITE;
    }

    @Override
    public void setTileColor(Color color) {

    }

    @Override
    public BlockState getInitialState() {
        // A null default means stateless blocks carry no BlockState unless onPlaced adds one for
        // orientation.
        return null;
    }

    @Override
    public boolean isPlayerCollide() {
        return playerCollide;
    }

    @Override
    public boolean isLightSource() {
        return lightSource;
    }

    @Override
    public boolean isHoldable() {
        return holdable;
    }

    @Override
    public boolean isHitable() {
        return hitable;
    }

    @Override
    public boolean isStateless() {
        return stateless;
    }

    @Override
    public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
    }

    @Override
    public void place(IWorld world, Position position, byte orientationState) {
        // The same provider is registered for simulation and then written into the world.
        BlockProvider blockProv = onPlaced(world, position, orientationState);
        world.scheduleSimulation(position, blockProv);
        world.changeBlockInWorld(position, blockProv);
    }

    protected BlockProvider onPlaced(IWorld world, Position position, byte orientationState) {
        BlockState blockState = getInitialState();
        // A state is created here only when orientation is needed, so the orientation byte always
        // has somewhere to go.
        if (orientation) {
            if (blockState == null) blockState = new BlockState();
            this.orientationState.set(blockState, orientationState);
        }
        return new BlockProvider(getId(), blockState);
    }

    @Override
    public void onBreak(IWorld world, Position position) {
        // The provider starts with this block's id so removeSimulation can match the entry, and
        // only afterwards becomes air.
        BlockProvider blockProv = new BlockProvider(getId());
        world.removeSimulation(position, blockProv);
        blockProv.changeBlockId(AirBlock.ID);
        // Marked as changed before the concurrent world write.
        blockProv.setAsChanged();
        world.changeBlockInWorldConcurrently(position, blockProv);
    }

    @Override
    public void onHit(Item hitItem, IWorld world, BlockState state, Position position) {
        // Whatever the hitting item, a hitable block breaks on the first hit.
        if (isHitable()) {
            onBreak(world, position);
        }
    }

    public void debugInfo(Position position, DebugItem debugItem) {

    }

    @Override
    public boolean hasOrientation() {
        return orientation;
    }

    @Override
    public boolean isUpright() {
        return upright;
    }

    public String getFriendlyBlockStateName(int id) {
        // Out-of-range or missing names fall back to the number, so id 3 with two names gives "3".
        if (friendlyBlockStateNames == null || id < 0 || id >= friendlyBlockStateNames.length) {
            return Integer.toString(id);
        }
        return friendlyBlockStateNames[id];
    }


}
