/*
 * Holds a float world coordinate and derives block, chunk and neighbour coordinates from it,
 * always flooring rather than truncating so negative values land in the right cell. The nested
 * Direction enum supplies the 26 unit offsets of a 3x3x3 cube around a cell, and neighbour lookups
 * apply them to the floored block corner. Chunks are addressed by x and z only, with y set to 0.
 * An orientation byte packs an up and a front Direction, and it can be expanded into a local axis
 * matrix. Arithmetic methods return new Position objects instead of changing this one.
 */
package com.calnotra.kosmosvoxel.map;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector3;
import com.google.common.base.Objects;
import com.calnotra.kosmosvoxel.utils.Utils;

public class Position {
    /**
     * Packs up into bits 3-5 and front into bits 0-2, so both ordinals must be 0..7 to decode back
     * unchanged; the six axis directions are ordinals 0..5. Example: up TOP (4) and front FRONT
     * (0) give 4<<3 | 0 = 32.
     */
    public static byte getOrientation(Direction up, Direction front) {
        int upI = up.ordinal() << 3;
        int frontI = front.ordinal();
        return (byte) (upI | frontI);
    }

    public static Direction getUpDirectionFromOrientation(byte orientation) {
        // Reverses the packing: with 32, (32 & 0x38) >> 3 = 4 gives TOP.
        return Direction.values()[(orientation & 0x38) >> 3];
    }

    public static Direction getFrontDirectionFromOrientation(byte orientation) {
        return Direction.values()[(orientation & 0x07)];
    }

    /**
     * Side is up × front. The matrix is filled in libGDX's column-major order, so side, up and
     * front become its first, second and third columns. Example: up TOP (0,1,0) and front FRONT
     * (0,0,-1) give side (-1,0,0).
     */
    public static Matrix3 getLocalXYZFromOrientation(byte orientation) {
        Matrix3 localXYZ = null;
        Vector3 up = getUpDirectionFromOrientation(orientation).toVector3();
        Vector3 front = getFrontDirectionFromOrientation(orientation).toVector3();
        // cpy() is needed because crs overwrites the vector it is called on, and up is still
        // written into the matrix below.
        Vector3 side = up.cpy().crs(front);
        localXYZ = new Matrix3();
        localXYZ.val[0] = side.x;
        localXYZ.val[1] = side.y;
        localXYZ.val[2] = side.z;
        localXYZ.val[3] = up.x;
        localXYZ.val[4] = up.y;
        localXYZ.val[5] = up.z;
        localXYZ.val[6] = front.x;
        localXYZ.val[7] = front.y;
        localXYZ.val[8] = front.z;
        return localXYZ;
    }

    /**
     * Axes in toVector3: RIGHT is +x, TOP is +y, FRONT is -z. The first six constants are the
     * face-adjacent axis directions.
     */
    public enum Direction {
        FRONT,
        BACK,
        RIGHT,
        LEFT,
        TOP,
        BOTTOM,
        TOP_RIGHT,
        TOP_LEFT,
        TOP_FRONT,
        TOP_FRONT_RIGHT,
        TOP_FRONT_LEFT,
        TOP_BACK,
        TOP_BACK_RIGHT,
        TOP_BACK_LEFT,
        BOTTOM_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_FRONT,
        BOTTOM_FRONT_RIGHT,
        BOTTOM_FRONT_LEFT,
        BOTTOM_BACK,
        BOTTOM_BACK_RIGHT,
        BOTTOM_BACK_LEFT,
        FRONT_RIGHT,
        FRONT_LEFT,
        BACK_RIGHT,
        BACK_LEFT;
        /**
         * Equals the number of enum constants, which is also the length of
         * getAroundBlockDirections().
         */
        public static int TOTAL_DIRECTIONS = 26;
        public static int TOTAL_ATTACHED_DIRECTIONS = 8;

        /**
         * Changes the vector passed in and returns it, so callers that must keep their original
         * pass a copy, as getAroundSpecificBlockPositions does.
         */
        public Vector3 shift(Vector3 pos) {
            return pos.add(this.toVector3());
        }

        /**
         * Returns the axis direction with the largest absolute component. Ties favour x, then y,
         * and the zero vector gives LEFT. Example: (0.2, -0.9, 0.5) has ay largest and y negative,
         * so it gives BOTTOM.
         */
        public static Direction getPerpendicularFromVector3(Vector3 vec) {
            float ax = Math.abs(vec.x);
            float ay = Math.abs(vec.y);
            float az = Math.abs(vec.z);
            if (ax >= ay && ax >= az) {
                if (vec.x > 0) return RIGHT;
                return LEFT;
            } else if (ay >= ax && ay >= az) {
                if (vec.y > 0) return TOP;
                return BOTTOM;
            } else {
                // Positive z maps to BACK because FRONT is -z in toVector3.
                if (vec.z > 0) return BACK;
                return FRONT;
            }
        }

        public Vector3 toVector3() {
            // Returns a new vector on each call, so callers such as shift and add may change the
            // result freely.
            switch (this) {
                case TOP:
                    return new Vector3(0, 1, 0);
                case TOP_RIGHT:
                    return new Vector3(1, 1, 0);
                case TOP_LEFT:
                    return new Vector3(-1, 1, 0);
                case TOP_FRONT:
                    return new Vector3(0, 1, -1);
                case TOP_FRONT_RIGHT:
                    return new Vector3(1, 1, -1);
                case TOP_FRONT_LEFT:
                    return new Vector3(-1, 1, -1);
                case TOP_BACK:
                    return new Vector3(0, 1, 1);
                case TOP_BACK_RIGHT:
                    return new Vector3(1, 1, 1);
                case TOP_BACK_LEFT:
                    return new Vector3(-1, 1, 1);
                case BOTTOM:
                    return new Vector3(0, -1, 0);
                case BOTTOM_RIGHT:
                    return new Vector3(1, -1, 0);
                case BOTTOM_LEFT:
                    return new Vector3(-1, -1, 0);
                case BOTTOM_FRONT:
                    return new Vector3(0, -1, -1);
                case BOTTOM_FRONT_RIGHT:
                    return new Vector3(1, -1, -1);
                case BOTTOM_FRONT_LEFT:
                    return new Vector3(-1, -1, -1);
                case BOTTOM_BACK:
                    return new Vector3(0, -1, 1);
                case BOTTOM_BACK_RIGHT:
                    return new Vector3(1, -1, 1);
                case BOTTOM_BACK_LEFT:
                    return new Vector3(-1, -1, 1);
                case LEFT:
                    return new Vector3(-1, 0, 0);
                case RIGHT:
                    return new Vector3(1, 0, 0);
                case FRONT:
                    return new Vector3(0, 0, -1);
                case FRONT_RIGHT:
                    return new Vector3(1, 0, -1);
                case FRONT_LEFT:
                    return new Vector3(-1, 0, -1);
                case BACK:
                    return new Vector3(0, 0, 1);
                case BACK_RIGHT:
                    return new Vector3(1, 0, 1);
                case BACK_LEFT:
                    return new Vector3(-1, 0, 1);
                default:
                    return null;
            }
        }

        public Direction getOpposite() {
            // Each case returns the direction whose vector negates every component, for example
            // TOP_FRONT_RIGHT (1,1,-1) maps to BOTTOM_BACK_LEFT (-1,-1,1).
            switch (this) {
                case TOP:
                    return BOTTOM;
                case TOP_RIGHT:
                    return BOTTOM_LEFT;
                case TOP_LEFT:
                    return BOTTOM_RIGHT;
                case TOP_FRONT:
                    return BOTTOM_BACK;
                case TOP_FRONT_RIGHT:
                    return BOTTOM_BACK_LEFT;
                case TOP_FRONT_LEFT:
                    return BOTTOM_BACK_RIGHT;
                case TOP_BACK:
                    return BOTTOM_FRONT;
                case TOP_BACK_RIGHT:
                    return BOTTOM_FRONT_LEFT;
                case TOP_BACK_LEFT:
                    return BOTTOM_FRONT_RIGHT;
                case BOTTOM:
                    return TOP;
                case BOTTOM_RIGHT:
                    return TOP_LEFT;
                case BOTTOM_LEFT:
                    return TOP_RIGHT;
                case BOTTOM_FRONT:
                    return TOP_BACK;
                case BOTTOM_FRONT_RIGHT:
                    return TOP_BACK_LEFT;
                case BOTTOM_FRONT_LEFT:
                    return TOP_BACK_RIGHT;
                case BOTTOM_BACK:
                    return TOP_FRONT;
                case BOTTOM_BACK_RIGHT:
                    return TOP_FRONT_LEFT;
                case BOTTOM_BACK_LEFT:
                    return TOP_FRONT_RIGHT;
                case LEFT:
                    return RIGHT;
                case RIGHT:
                    return LEFT;
                case FRONT:
                    return BACK;
                case FRONT_RIGHT:
                    return BACK_LEFT;
                case FRONT_LEFT:
                    return BACK_RIGHT;
                case BACK:
                    return FRONT;
                case BACK_RIGHT:
                    return FRONT_LEFT;
                case BACK_LEFT:
                    return FRONT_RIGHT;
                default:
                    return null;
            }
        }
    }

    private float x, y, z;

    public Position() {
        this(0f, 0f, 0f);
    }

    public Position(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Position(int x, int y, int z) {
        this((float) x, (float) y, (float) z);
    }

    public Position(Vector3 position) {
        this(position.x, position.y, position.z);
    }

    public Position(Position pos) {
        this(pos.x, pos.y, pos.z);
    }

    /**
     * Hashes the raw floats. Guava's Objects.hashCode and java.util.Objects.hash both delegate to
     * Arrays.hashCode, so this returns the same value as hashCode().
     */
    public int getPositionHash() {
        return Objects.hashCode(x, y, z);
    }


    /**
     * Floor division keeps negative coordinates in the correct chunk. For any positive width, x =
     * -1 gives index -1, where truncation would give 0.
     */
    public Vector3 getChunkIndex() {
        return new Vector3(MathUtils.floor(x / Chunk.WIDTH), 0, MathUtils.floor(z / Chunk.WIDTH));
    }

    public long getChunkPositionHash() {
        // Uses the same x and z chunk indices as getChunkIndex. y is not used, so every height
        // inside one column of chunks gives the same key.
        return Utils.hashOfPosition(MathUtils.floor(x / Chunk.WIDTH), MathUtils.floor(z / Chunk.WIDTH));
    }

    /**
     * Multiplies the chunk index back by the width to get the world coordinate of the chunk's
     * minimum x/z corner.
     */
    public Vector3 getChunkPosition() {
        return new Vector3(MathUtils.floor(x / Chunk.WIDTH) * Chunk.WIDTH, 0, MathUtils.floor(z / Chunk.WIDTH) * Chunk.WIDTH);
    }

    public Position getBlockPosition(Direction dir) {
        // The vector from getBlockPosition() is newly created, so shifting it in place does not
        // affect this Position.
        return new Position(dir.shift(this.getBlockPosition()));
    }

    public Vector3 getBlockPosition() {
        return new Vector3(MathUtils.floor(x), MathUtils.floor(y), MathUtils.floor(z));
    }

    /**
     * Subtracts the chunk origin from the floored block coordinate, so x and z stay in 0..WIDTH-1
     * even for negative positions. Example: x = -0.5 floors to -1 and lies in chunk -1, giving -1
     * - (-WIDTH) = WIDTH-1.
     */
    public Vector3 getBlockChunkPosition() {
        float x = MathUtils.floor(this.x);
        float xDivChunk = MathUtils.floor(this.x / Chunk.WIDTH);
        float y = MathUtils.floor(this.y);
        float z = MathUtils.floor(this.z);
        float zDivChunk = MathUtils.floor(this.z / Chunk.WIDTH);
        return new Vector3((x - xDivChunk * Chunk.WIDTH), y, (z - zDivChunk * Chunk.WIDTH));
    }

    /**
     * Unlike the block methods, this hashes the unfloored coordinates, so two points inside the
     * same block give different values.
     */
    public int getBlockPositionHash(byte blockId) {
        return Objects.hashCode(x, y, z, blockId);
    }

    /**
     * Masks the floored x and z with 15. In two's complement this maps any integer, negative ones
     * included, into 0..15. For example, -1 gives 15 and 17 gives 1.
     */
    public Vector3 getBlockLocalChunkPosition() {
        return new Vector3(binaryMulConversion(this.x), MathUtils.floor(y), binaryMulConversion(this.z));
    }

    /**
     * Builds a new array on each call, so a caller may reorder or change it without affecting
     * later calls.
     */
    public static Direction[] getAroundBlockDirections() {
        //Returns block directions around a position: the top layer, the bottom layer, then the middle layer.
        return new Direction[]{
                Direction.TOP,
                Direction.TOP_RIGHT,
                Direction.TOP_LEFT,
                Direction.TOP_FRONT,
                Direction.TOP_FRONT_RIGHT,
                Direction.TOP_FRONT_LEFT,
                Direction.TOP_BACK,
                Direction.TOP_BACK_RIGHT,
                Direction.TOP_BACK_LEFT,
                Direction.BOTTOM,
                Direction.BOTTOM_RIGHT,
                Direction.BOTTOM_LEFT,
                Direction.BOTTOM_FRONT,
                Direction.BOTTOM_FRONT_RIGHT,
                Direction.BOTTOM_FRONT_LEFT,
                Direction.BOTTOM_BACK,
                Direction.BOTTOM_BACK_RIGHT,
                Direction.BOTTOM_BACK_LEFT,
                Direction.LEFT,
                Direction.RIGHT,
                Direction.FRONT,
                Direction.FRONT_RIGHT,
                Direction.FRONT_LEFT,
                Direction.BACK,
                Direction.BACK_RIGHT,
                Direction.BACK_LEFT
        };
    }

    /**
     * Only the six face-sharing neighbours; diagonal directions are left out.
     */
    public static Direction[] getAroundAttachedBlockDirections() {
        return new Direction[]{
                Direction.TOP,
                Direction.BOTTOM,
                Direction.LEFT,
                Direction.RIGHT,
                Direction.FRONT,
                Direction.BACK
        };
    }

    public Position[] getAroundBlockPositions() {
        return getAroundSpecificBlockPositions(getAroundBlockDirections());
    }

    public Position[] getAroundAttachedBlockPositions() {
        return getAroundSpecificBlockPositions(getAroundAttachedBlockDirections());
    }

    public Position getAroundSpecificBlockPosition(Direction direction) {
        return getAroundSpecificBlockPositions(direction)[0];
    }

    /**
     * Neighbours are offsets from the floored block corner, not from the raw coordinate. An empty
     * argument list returns null, while the single-direction overload always passes exactly one
     * direction.
     */
    public Position[] getAroundSpecificBlockPositions(Direction... directions) {
        if (directions.length == 0) return null;
        Vector3 blockPos = this.getBlockPosition();
        Position[] positions = new Position[directions.length];
        for (int i = 0; i < directions.length; i++) {
            // Copies blockPos for each direction because shift changes its argument. Without the
            // copy, the offsets would pile up from one neighbour to the next.
            positions[i] = new Position(directions[i].shift(blockPos.cpy()));
        }
        return positions;
    }

    /**
     * The cast truncates toward zero, unlike getBlockPosition: x = -0.5 gives 0 here but -1 there.
     */
    public int getIntX() {
        return (int) x;
    }

    public int getIntY() {
        return (int) y;
    }

    public int getIntZ() {
        return (int) z;
    }

    public Vector3 getPosition() {
        return new Vector3(x, y, z);
    }

    /**
     * Returns a new Position and leaves this one unchanged. Every other add and sub overload goes
     * through this method or through sub(float, float, float).
     */
    public Position add(float x, float y, float z) {
        return new Position(this.x + x, this.y + y, this.z + z);
    }

    public Position add(float val) {
        return add(val, val, val);
    }

    public Position add(Vector3 add) {
        return add(add.x, add.y, add.z);
    }

    public Position add(Position add) {
        return add(add.getPosition());
    }

    /**
     * Adds the direction's unit offset to the raw coordinate without flooring, unlike
     * getAroundSpecificBlockPosition.
     */
    public Position add(Direction dir) {
        return add(dir.toVector3());
    }

    public Position sub(float x, float y, float z) {
        return new Position(this.x - x, this.y - y, this.z - z);
    }

    public Position sub(float val) {
        return sub(val, val, val);
    }

    public Position sub(Vector3 sub) {
        return sub(sub.x, sub.y, sub.z);
    }

    public Position sub(Position sub) {
        return sub(sub.getPosition());
    }


    /**
     * The mask 15 keeps the low four bits of the floored value, so the result is always in 0..15.
     */
    private int binaryMulConversion(float val) {
        return binaryMulConversion(val, 15);
    }

    private int binaryMulConversion(float val, int mul) {
        return MathUtils.floor(val) & (mul);
    }

    /**
     * Measures from this position's raw floats to the other position's truncated integer
     * coordinates, then truncates the distance. For example, from (0,0,0) to (3.9,4,0) uses
     * (3,4,0) and gives 5.
     */
    public int distance(Position position) {
        return (int) Vector3.dst(this.x, this.y, this.z, position.getIntX(), position.getIntY(), position.getIntZ());
    }

    @Override
    public String toString() {
        // Truncates each coordinate, so positions in different blocks near zero, such as -0.5 and
        // 0.5, both print as 0.
        return String.format("[%d %d %d]", (int) x, (int) y, (int) z);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the exact float values, not block cells, so two points inside the same block
        // are not equal.
        Position other = obj instanceof Position ? (Position) obj : null;
        return other != null && other.x == this.x && other.y == this.y && other.z == this.z;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(x, y, z);
    }
}
