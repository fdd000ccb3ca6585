/*
 * Holds a world position as three floats and derives block and chunk coordinates from it. A block
 * is the floored position, and a chunk spans chunkWidth blocks along x and z only. The nested
 * Direction enum moves a vector one block toward any of the 26 neighbours, and the neighbour
 * methods apply it to copies of the block position. The add and sub overloads change this instance
 * in place and return it for chaining, while the vector and position getters return new objects.
 */
package com.calnotra.kosmosvoxel.entityframework.components;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.google.common.base.Objects;
import com.calnotra.kosmosvoxel.utils.Utils;

public class PositionComponent extends BasePoolableComponent {

    /**
     * Right is +x, top is +y, front is -z and back is +z. Combined names add the offset of each
     * part, so TOP_FRONT_LEFT is (-1, +1, -1).
     */
    public enum Direction {
        TOP,
        TOP_RIGHT,
        TOP_LEFT,
        TOP_FRONT,
        TOP_FRONT_RIGHT,
        TOP_FRONT_LEFT,
        TOP_BACK,
        TOP_BACK_RIGHT,
        TOP_BACK_LEFT,
        BOTTOM,
        BOTTOM_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_FRONT,
        BOTTOM_FRONT_RIGHT,
        BOTTOM_FRONT_LEFT,
        BOTTOM_BACK,
        BOTTOM_BACK_RIGHT,
        BOTTOM_BACK_LEFT,
        LEFT,
        RIGHT,
        FRONT,
        FRONT_RIGHT,
        FRONT_LEFT,
        BACK,
        BACK_RIGHT,
        BACK_LEFT;

        /**
         * TOTAL_DIRECTIONS matches the 26 constants declared above.
         */
        public static int TOTAL_DIRECTIONS = 26;
        public static int TOTAL_ATTACHED_DIRECTIONS = 8;

        /**
         * Adds the offset to pos itself and returns that same vector, so callers pass a copy when
         * the original must stay unchanged.
         */
        public Vector3 shift(final Vector3 pos) {
            switch (this) {
            case TOP:               pos.add(0, +1, 0);               break;
            case TOP_RIGHT:         pos.add(+1, +1, 0);              break;
            case TOP_LEFT:          pos.add(-1, +1, 0);              break;
            case TOP_FRONT:         pos.add(0, +1, -1);              break;
            case TOP_FRONT_RIGHT:   pos.add(+1, +1, -1);             break;
            case TOP_FRONT_LEFT:    pos.add(-1, +1, -1);             break;
            case TOP_BACK:          pos.add(0, +1, +1);              break;
            case TOP_BACK_RIGHT:    pos.add(+1, +1, +1);             break;
            case TOP_BACK_LEFT:     pos.add(-1, +1, +1);             break;
            case BOTTOM:            pos.add(0, -1, 0);               break;
            case BOTTOM_RIGHT:      pos.add(+1, -1, 0);              break;
            case BOTTOM_LEFT:       pos.add(-1, -1, 0);              break;
            case BOTTOM_FRONT:      pos.add(0, -1, -1);              break;
            case BOTTOM_FRONT_RIGHT:pos.add(+1, -1, -1);             break;
            case BOTTOM_FRONT_LEFT: pos.add(-1, -1, -1);             break;
            case BOTTOM_BACK:       pos.add(0, -1, +1);              break;
            case BOTTOM_BACK_RIGHT: pos.add(+1, -1, +1);             break;
            case BOTTOM_BACK_LEFT:  pos.add(-1, -1, +1);             break;
            case LEFT:              pos.add(-1, 0, 0);               break;
            case RIGHT:             pos.add(+1, 0, 0);               break;
            case FRONT:             pos.add(0, 0, -1);               break;
            case FRONT_RIGHT:       pos.add(+1, 0, -1);              break;
            case FRONT_LEFT:        pos.add(-1, 0, -1);              break;
            case BACK:              pos.add(0, 0, +1);               break;
            case BACK_RIGHT:        pos.add(+1, 0, +1);              break;
            case BACK_LEFT:         pos.add(-1, 0, +1);              break;
            }
            return pos;
        }
    };
    
    /**
     * Raw world coordinates; block methods floor them, and chunk methods divide by chunkWidth
     * before flooring.
     */
    public float x;
    public float y;
    public float z;

    public PositionComponent()
    {
        this(0, 0, 0);
    }
    
    public PositionComponent(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    
    public PositionComponent(int x, int y, int z)
    {
        this((float)x, (float)y, (float)z);
    }

    public PositionComponent(Vector3 position)
    {
        this(position.x, position.y, position.z);
    }
    
    /**
     * Hashes the three raw floats, so two positions inside the same block still hash differently.
     */
    public int getPositionHash()
    {
        return Objects.hashCode(x, y, z);
    }
    
    /**
     * Flooring after the division keeps negative positions in the lower chunk: x = -1 with width
     * 16 gives floor(-0.0625) = -1, not 0. y is always 0 because chunks are indexed only along x
     * and z.
     */
    public Vector3 getChunkIndex(int chunkWidth)
    {
        return new Vector3(MathUtils.floor(x / chunkWidth), 0, MathUtils.floor(z / chunkWidth));
    }
    
    /**
     * Passes Utils.hashOfPosition the same x and z chunk indices that getChunkIndex computes.
     */
    public long getChunkPositionHash(int chunkWidth)
    {
        return Utils.hashOfPosition(MathUtils.floor(x / chunkWidth), MathUtils.floor(z / chunkWidth));
    }

    public Vector3 getChunkPosition(int chunkWidth)
    {
        // Chunk index times width gives the chunk's origin corner: with width 16, x = -1 gives -16
        // and x = 17 gives 16.
        return new Vector3(MathUtils.floor(x / chunkWidth) * chunkWidth, 0, MathUtils.floor(z / chunkWidth) * chunkWidth);
    }
    
    public PositionComponent getBlockPosition(Direction dir)
    {
        // getBlockPosition returns a new vector, so letting shift change it in place leaves this
        // component untouched.
        return new PositionComponent(dir.shift(this.getBlockPosition()));
    }
    
    public Vector3 getBlockPosition()
    {
        return new Vector3(MathUtils.floor(x), MathUtils.floor(y), MathUtils.floor(z));
    }
    
    /**
     * Block offset inside its chunk, found by subtracting the chunk origin. For x = -1.5 and width
     * 16, floor gives -2, the chunk index is -1, and -2 - (-16) = 14, so the result stays in
     * 0..width-1.
     */
    public Vector3 getBlockChunkPosition(int chunkWidth)
    {
        float x = MathUtils.floor(this.x);
        float xDivChunk = MathUtils.floor(this.x / chunkWidth);
        float y = MathUtils.floor(this.y);
        float z = MathUtils.floor(this.z);
        float zDivChunk = MathUtils.floor(this.z / chunkWidth);
        return new Vector3(x - (xDivChunk * chunkWidth), y, z - (zDivChunk * chunkWidth));
    }
    
    /**
     * Adds the block id to the raw coordinates, so the same spot with different ids hashes
     * differently.
     */
    public int getBlockPositionHash(byte blockId)
    {
        return Objects.hashCode(x, y, z, blockId);
    }
    
    /**
     * Block position local to the chunk, with x and z computed by a bitwise AND
     * instead of a modulo.
     */
    public Vector3 getBlockLocalChunkPosition(int chunkWidth)
    {
        // For a power-of-two width this matches getBlockChunkPosition, negatives included:
        // floor(-1.5) = -2 and -2 & 15 = 14. y is only floored, not wrapped.
        return new Vector3( binaryMulConversion(x, chunkWidth),
                            MathUtils.floor(y),
                            binaryMulConversion(z, chunkWidth));
    }
    
    
    /**
     *
     * Returns position of all around blocks
     *
     * @return Returns position components of all around blocks.
     */
    public PositionComponent[] getAroundBlockPositions()
    {
        // All 26 neighbours, one block from the floored position, in enum declaration order.
        return getAroundSpecificBlockPositions( Direction.TOP, Direction.TOP_RIGHT,
                                                Direction.TOP_LEFT, Direction.TOP_FRONT,
                                                Direction.TOP_FRONT_RIGHT,
                                                Direction.TOP_FRONT_LEFT,
                                                Direction.TOP_BACK,
                                                Direction.TOP_BACK_RIGHT,
                                                Direction.TOP_BACK_LEFT,
                                                Direction.BOTTOM,
                                                Direction.BOTTOM_RIGHT, Direction.BOTTOM_LEFT, Direction.BOTTOM_FRONT,
                                                Direction.BOTTOM_FRONT_RIGHT,
                                                Direction.BOTTOM_FRONT_LEFT,
                                                Direction.BOTTOM_BACK,
                                                Direction.BOTTOM_BACK_RIGHT,
                                                Direction.BOTTOM_BACK_LEFT,
                                                Direction.LEFT, Direction.RIGHT,
                                                Direction.FRONT,
                                                Direction.FRONT_RIGHT, Direction.FRONT_LEFT, Direction.BACK,
                                                Direction.BACK_RIGHT, Direction.BACK_LEFT);
    }

    /**
     *
     * Returns position of only attached all around blocks
     *
     * @return Returns position components of only attached all around blocks. Array is in same order as Direction enums.
     */
    public PositionComponent[] getAroundAttachedBlockPositions()
    {
        // The six neighbours that share a face with the block.
        return getAroundSpecificBlockPositions(Direction.TOP, Direction.BOTTOM, Direction.LEFT, Direction.RIGHT, Direction.FRONT, Direction.BACK);
    }
    
    public PositionComponent getAroundSpecificBlockPosition(Direction direction)
    {
        // One direction always yields a one-element array, so index 0 exists.
        return getAroundSpecificBlockPositions(direction)[0];
    }
    
    public PositionComponent[] getAroundSpecificBlockPositions(Direction ...directions)
    {
        // Returns null rather than an empty array when no direction is given.
        if (directions.length == 0)
        {
            return null;
        }
        
        Vector3 blockPos = getBlockPosition();
        PositionComponent[] positions = new PositionComponent[directions.length];
        for (int i = 0; i < directions.length; i++)
        {
            // cpy() gives each direction its own vector. Without it, shift would pile offsets onto
            // blockPos and the second neighbour would be two steps away.
            positions[i] = new PositionComponent(directions[i].shift(blockPos.cpy()));
        }
        
        return positions;
    }
    
    public Vector3 getPosition()
    {
        return new Vector3(x, y, z);
    }
    
    /**
     * Changes this component in place; every add overload ends up here.
     */
    public PositionComponent add(float x, float y, float z)
    {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }
    
    public PositionComponent add(float val)
    {
        return add(val, val, val);
    }
    
    public PositionComponent add(Vector3 add)
    {
        return add(add.x, add.y, add.z);
    }
    
    public PositionComponent add(PositionComponent add)
    {
        // Goes through a temporary Vector3 built by getPosition.
        return add(add.getPosition());
    }
    
    public PositionComponent sub(float x, float y, float z)
    {
        this.x -= x;
        this.y -= y;
        this.z -= z;
        return this;
    }
    
    public PositionComponent sub(float val)
    {
        return sub(val, val, val);
    }
    
    public PositionComponent sub(Vector3 sub)
    {
        return sub(sub.x, sub.y, sub.z);
    }
    
    public PositionComponent sub(PositionComponent sub)
    {
        return sub(sub.getPosition());
    }
    
    /**
     * Floors val and keeps its low bits, which equals a non-negative modulo only when mul is a
     * power of two, since mul - 1 is then all ones.
     */
    private int binaryMulConversion(float val, int mul)
    {
        return MathUtils.floor(val) & (mul - 1);
    }

    @Override
    public String toString() {
        // The int cast truncates toward zero, so x = -0.5 prints 0 while its block x is -1.
        return String.format("[%d %d %d]", (int)x, (int)y, (int)z);
    }
    
    public int distance(PositionComponent position)
    {
        // The Euclidean distance is cut to an int, so 1.9 becomes 1.
        return (int)Vector3.dst(x, y, z, position.x, position.y, position.z);
    }
    
    @Override
    public boolean equals(Object obj) {
        // Compares the floats exactly, with no tolerance; instanceof also accepts subclasses.
        PositionComponent other = (obj instanceof PositionComponent) ? (PositionComponent)obj : null;
        return other != null && other.x == x && other.y == y && other.z == z;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return getPositionHash();
    }
}
