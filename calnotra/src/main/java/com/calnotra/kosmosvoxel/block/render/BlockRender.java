/*
 * Builds the mesh data for one block cell by appending vertices and triangle indices to arrays the
 * caller supplies. addBlock runs a fixed pipeline. init lets subclasses read the chunk, setupMesh
 * places eight corner points from the configured heights, widths and depths, and setupSides groups
 * them into six quads with textures and normals. checkSides then rotates them by the block's
 * orientation, drops sides the block says not to draw, lights each remaining side and appends it.
 * All steps share per-call scratch fields on the instance, which is why addBlock is synchronized
 * and why subclasses override single steps rather than the whole pipeline.
 */
package com.calnotra.kosmosvoxel.block.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;
import com.calnotra.kosmosvoxel.BoxMesh;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.IBlock;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.map.Chunk;
import com.calnotra.kosmosvoxel.map.Position;

import java.util.Arrays;

public class BlockRender {
    
    
    /**
     * Reused quad: four corner references, their texture UVs, and the face normal that checkSides
     * compares to pick the world side. set swaps in the given arrays rather than copying into the
     * initial ones.
     */
    static class Side {
        
        void set(Vector3[] points, Vector2[] textureUVs, Vector3 normal)
        {
            this.points = points;
            this.textureUVs = textureUVs;
            this.normal = normal;
        }
        
        Vector3[] points = new Vector3[4];
        Vector2[] textureUVs = new Vector2[4];
        Vector3 normal;
    }
    
    /**
     * Per-vertex RGBA of the side being built, indexed [corner][channel]; setAOLightSide fills it
     * and addSide reads it, so it is overwritten for every side.
     */
    protected float[][] lightFloat = new float[4][4];
    
    Vector2[] texCords = new Vector2[4];
    
    /**
     * Corner slots pointing at pointVector0..7; setupMesh fills them each call and checkSides
     * nulls them at the end, so they hold valid corners only between those two steps.
     */
    protected final Vector3[] points = new Vector3[8];
    
    protected final Vector3 pointVector0 = new Vector3();
    protected final Vector3 pointVector1 = new Vector3();
    protected final Vector3 pointVector2 = new Vector3();
    protected final Vector3 pointVector3 = new Vector3();
    protected final Vector3 pointVector4 = new Vector3();
    protected final Vector3 pointVector5 = new Vector3();
    protected final Vector3 pointVector6 = new Vector3();
    protected final Vector3 pointVector7 = new Vector3();
    
    /**
     * Sides in FRONT, BACK, RIGHT, LEFT, TOP, BOTTOM order as set by setupSides; subclasses may
     * replace the array with a shorter one.
     */
    protected Side[] sides = {
        new Side(),
        new Side(),
        new Side(),
        new Side(),
        new Side(),
        new Side()
    };
    
    protected static final float SIZE = 1f;
    
    protected boolean centerBlock = false;

    /**
     * Per-corner sizes: heights for the four top corners, widths and depths for pairs of corners;
     * setupMesh reads each at one specific corner, so changing one value moves only that corner.
     */
    protected float lfheight, lbheight, rfheight, rbheight;
    protected float tfwidth, bfwidth, tbwidth, bbwidth;
    protected float tldepth, bldepth, trdepth, brdepth;
    
    private final Color color = new Color();
    
    private static final ArrayMap<Color, float[]> lightCache = new ArrayMap<>();
    
    /**
     * Axis normals serve both as templates copied in setupSides and as the keys checkSides matches
     * rotated normals against, so they must not be mutated.
     */
    protected static final Vector3 frontNormal = new Vector3( 0,  0,  1);
    protected static final Vector3 backNormal = new Vector3( 0,  0, -1);
    protected static final Vector3 rightNormal = new Vector3( 1,  0,  0);
    protected static final Vector3 leftNormal = new Vector3(-1,  0,  0);
    protected static final Vector3 topNormal = new Vector3( 0,  1,  0);
    protected static final Vector3 bottomNormal = new Vector3( 0, -1,  0);
    
    public BlockRender() {
        this(SIZE, SIZE, SIZE);
    }
    
    public BlockRender(float width, float height, float depth) {
        height(height).width(width).depth(depth);
    }
    
    public BlockRender(float width, float height, float depth, boolean centerBlock) {
        height(height).width(width).depth(depth);
        this.centerBlock = centerBlock;
    }

    /**
     * The bevel helpers set only the named top-corner heights and leave the rest as they were, so
     * the base height has to be set first with height.
     */
    public BlockRender leftHeightBevel(float h) {
        lfheight = h;
        lbheight = h;
        return this;
    }
    
    public BlockRender rightHeightBevel(float h) {
        rfheight = h;
        rbheight = h;
        return this;
    }
    
    public BlockRender frontHeightBevel(float h) {
        lfheight = h;
        rfheight = h;
        return this;
    }
    
    public BlockRender backHeightBevel(float h) {
        lbheight = h;
        rbheight = h;
        return this;
    }
    
    public BlockRender frontLeftHeightBevel(float h) {
        lfheight = h;
        lbheight = h;
        rfheight = h;
        return this;
    }
    
    public BlockRender backLeftHeightBevel(float h) {
        lfheight = h;
        lbheight = h;
        rbheight = h;
        return this;
    }
    
    public BlockRender backRightHeightBevel(float h) {
        rfheight = h;
        rbheight = h;
        lbheight = h;
        return this;
    }
    
    public BlockRender frontRightHeightBevel(float h) {
        rfheight = h;
        rbheight = h;
        lfheight = h;
        return this;
    }
    
    public BlockRender height(float h) {
        return height(h, h, h, h);
    }
    
    public BlockRender width(float w) {
        return width(w, w, w, w);
    }
    
    public BlockRender depth(float d) {
        return depth(d, d, d, d);
    }
    
    public void setCenterBlock(boolean val) {
        centerBlock = val;
    }
    
    public BlockRender height(float lfHeight, float lbHeight, float rfHeight, float rbHeight) {
        lfheight = lfHeight;
        lbheight = lbHeight;
        rfheight = rfHeight;
        rbheight = rbHeight;
        return this;
    }
    
    public BlockRender width(float tfWidth, float bfWidth, float tbWidth, float bbWidth) {
        tfwidth = tfWidth;
        bfwidth = bfWidth;
        tbwidth = tbWidth;
        bbwidth = bbWidth;
        return this;
    }
    
    public BlockRender depth(float tlDepth, float blDepth, float trDepth, float brDepth) {
        tldepth = tlDepth;
        bldepth = blDepth;
        trdepth = trDepth;
        brdepth = brDepth;
        return this;
    }
    
    /**
     * Logs and returns false if any step throws ArrayIndexOutOfBoundsException; sides appended
     * before the failure stay in vertices and indices. The order matters: setupSides captures the
     * point objects setupMesh just filled, and checkSides rotates those same objects in place.
     */
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, FloatArray vertices, ShortArray indices)
    {
        try {
            init(x, y, z, chunk, block);
            setupMesh();
            setupSides(block);
            checkSides(x, y, z, chunk, block, vertices, indices);
        } catch (ArrayIndexOutOfBoundsException e) {
            Debug.consoleException(e);
            return false;
        }
        return true;
    }
    
    /**
     * Hook for subclasses to inspect the chunk before the mesh is built; it does nothing here.
     */
    protected void init(int x, int y, int z, Chunk chunk, IBlock block)
    {
        
    }
    
    protected void checkSides(int x, int y, int z, Chunk chunk, IBlock block, FloatArray vertices, ShortArray indices)
    {
        Matrix3 localXYZ = null;
        // Oriented blocks with a nonzero orientation get each corner rotated in place; since the
        // sides share the corner objects, each corner is rotated once and every side sees the
        // result.
        if(block.hasOrientation())
        {
            BlockState blockState = chunk.getLocalBlockState(x, y, z);
            if(blockState != null)
            {
                Byte orientation = block.getOrientation(blockState);
                if (orientation != null && orientation != 0)
                {
                    localXYZ = Position.getLocalXYZFromOrientation(orientation);
                    for (int i = 0; i < points.length; i++)
                    {
                        points[i].mul(localXYZ);
                    }
                }
            }
            
        }
        for (int i = 0; i < sides.length; i++)
        {
            if(localXYZ != null)
            {
                // Each side holds its own copy of the normal, so rotating it here affects only
                // this call.
                sides[i].normal.mul(localXYZ);
            }
            // The rotated normal decides which world side drawSide is asked about, so a rotated
            // top face may be tested as FRONT; a normal that exactly equals none of the six is
            // always drawn.
            if (!(sides[i].normal.equals(frontNormal)	? block.drawSide(chunk, x, y, z, Block.Side.FRONT) : 
                  sides[i].normal.equals(backNormal) 	? block.drawSide(chunk, x, y, z, Block.Side.BACK) :	
                  sides[i].normal.equals(rightNormal) 	? block.drawSide(chunk, x, y, z, Block.Side.RIGHT) : 
                  sides[i].normal.equals(leftNormal) 	? block.drawSide(chunk, x, y, z, Block.Side.LEFT) : 
                  sides[i].normal.equals(topNormal) 	? block.drawSide(chunk, x, y, z, Block.Side.TOP) : 
                  (!sides[i].normal.equals(bottomNormal) ? true : block.drawSide(chunk, x, y, z, Block.Side.BOTTOM))))
                continue;
            setAOLightSide(x, y, z, sides[i], chunk, block);
            // Points are centred on the origin, so adding 0.5 moves a unit cube spanning -0.5..0.5
            // into x..x+1 of the chunk's local grid.
            addSide(vertices, indices, x + 0.5f, y + 0.5f, z + 0.5f, sides[i]);
        }
        
        for (int j = 0; j < points.length; j++)
        {
            points[j] = null;
        }

        texCords = null;
    }
    
    protected void setupMesh()
    {
        // Centred mode spreads each size half each way; e.g. height 0.5 gives y from -0.25 to
        // +0.25.
        if (centerBlock) { // Mesh around the center of the block

            points[0] = pointVector0.set(-bbwidth / 2, -lfheight / 2, +bldepth / 2);
            points[1] = pointVector1.set(+bbwidth / 2, -rfheight / 2, +brdepth / 2);
            points[2] = pointVector2.set(+tbwidth / 2, +rfheight / 2, +trdepth / 2);
            points[3] = pointVector3.set(-tbwidth / 2, +lfheight / 2, +tldepth / 2);
            points[4] = pointVector4.set(+bfwidth / 2, -rbheight / 2, -brdepth / 2);
            points[5] = pointVector5.set(-bfwidth / 2, -lbheight / 2, -bldepth / 2);
            points[6] = pointVector6.set(-tfwidth / 2, +lbheight / 2, -tldepth / 2);
            points[7] = pointVector7.set(+tfwidth / 2, +rbheight / 2, -trdepth / 2);
        } else {

            // Otherwise the block grows from the cell's minimum corner at -0.5: with height 0.5
            // the top sits at y=0, leaving the upper half empty. With all sizes 1, both modes give
            // the same cube.
            points[0] = pointVector0.set(-0.5f, -0.5f, -0.5f + bldepth);
            points[1] = pointVector1.set(+bbwidth - 0.5f, -0.5f, +brdepth - 0.5f);
            points[2] = pointVector2.set(+tbwidth - 0.5f, +rfheight - 0.5f, +trdepth - 0.5f);
            points[3] = pointVector3.set(-0.5f, +lfheight - 0.5f, +tldepth - 0.5f);
            points[4] = pointVector4.set(+bfwidth - 0.5f, -0.5f, -0.5f);
            points[5] = pointVector5.set(-0.5f, -0.5f, -0.5f);
            points[6] = pointVector6.set(-0.5f, +lbheight - 0.5f, -0.5f);
            points[7] = pointVector7.set(+tfwidth - 0.5f, +rbheight - 0.5f, -0.5f);
        }
    }
    
    /**
     * Each side's corners are listed counter-clockwise as seen from outside along its normal. The
     * normals are copied because checkSides rotates them in place.
     */
    protected void setupSides(IBlock block)
    {
        sides[0].set(new Vector3[]{ points[0], points[1], points[2], points[3] }, block.getFrontTextureUvs(), new Vector3(frontNormal)); // FRONT
        sides[1].set(new Vector3[]{ points[4], points[5], points[6], points[7] }, block.getBackTextureUvs(), new Vector3(backNormal)); // BACK
        sides[2].set(new Vector3[]{ points[1], points[4], points[7], points[2] }, block.getRightTextureUvs(), new Vector3(rightNormal)); // RIGHT
        sides[3].set(new Vector3[]{ points[5], points[0], points[3], points[6] }, block.getLeftTextureUvs(), new Vector3(leftNormal)); // LEFT
        sides[4].set(new Vector3[]{ points[3], points[2], points[7], points[6] }, block.getTopTextureUvs(), new Vector3(topNormal)); // TOP
        sides[5].set(new Vector3[]{ points[5], points[4], points[1], points[0] }, block.getBottomTextureUvs(), new Vector3(bottomNormal)); // BOTTOM
    }
    
    protected void addSide(FloatArray vertices, ShortArray indices, float x, float y, float z, Side side)
    {
        // Index of the first new vertex. Each vertex is written as 12 floats: position, UV, normal
        // and RGBA light. Indices are cast to short, so offsets past 32767 wrap to negative
        // values.
        int vertexOffset = vertices.size / BoxMesh.VERTEX_SIZE;

        vertices.addAll(new float[]{
                x + side.points[0].x, y + side.points[0].y, z + side.points[0].z, side.textureUVs[0].x, side.textureUVs[0].y,
                side.normal.x, side.normal.y, side.normal.z, lightFloat[0][0], lightFloat[0][1], lightFloat[0][2], lightFloat[0][3], // 0
                x + side.points[1].x, y + side.points[1].y, z + side.points[1].z, side.textureUVs[1].x, side.textureUVs[1].y,
                side.normal.x, side.normal.y, side.normal.z, lightFloat[1][0], lightFloat[1][1], lightFloat[1][2], lightFloat[1][3], // 1
                x + side.points[2].x, y + side.points[2].y, z + side.points[2].z, side.textureUVs[2].x, side.textureUVs[2].y,
                side.normal.x, side.normal.y, side.normal.z, lightFloat[2][0], lightFloat[2][1], lightFloat[2][2], lightFloat[2][3], // 2
                x + side.points[3].x, y + side.points[3].y, z + side.points[3].z, side.textureUVs[3].x, side.textureUVs[3].y,
                side.normal.x, side.normal.y, side.normal.z, lightFloat[3][0], lightFloat[3][1], lightFloat[3][2], lightFloat[3][3], // 3
        });

        // Two triangles, 0-1-2 and 2-3-0, cover the quad; e.g. with 8 vertices already present the
        // indices are 8,9,10,10,11,8.
        indices.addAll(new short[]{
                (short) vertexOffset, (short) (1 + vertexOffset), (short) (2 + vertexOffset),
                (short) (2 + vertexOffset), (short) (3 + vertexOffset), (short) (vertexOffset)
        });
    }
    
    protected void setTexCords(Vector2[] textureUVs) {
        texCords = new Vector2[4];
        for (int i = 0; i < 4; i++) {
            texCords[i] = textureUVs[i];
        }
    }

    protected void resetLight() {
        Arrays.fill(lightFloat[0], 0);
        Arrays.fill(lightFloat[1], 0);
        Arrays.fill(lightFloat[2], 0);
        Arrays.fill(lightFloat[3], 0);
    }
    
    /**
     * Gives each corner the average of four normalised light samples: the face neighbour plus the
     * three cells around that corner in the layer the face looks into, scaled by the tile colour.
     */
    protected void setAOLightSide(int x, int y, int z, Side side, Chunk chunk, IBlock block)
    {
        resetLight();
        
        int normalX = (int)side.normal.x;
        int normalY = (int)side.normal.y;
        int normalZ = (int)side.normal.z;
        
        float lightFloatBlock = getBlockSunlight(x, y, z, x + normalX, y + normalY, z + normalZ, block.isLightSource(), chunk);
        
        // Lights on this block
        if (block.isLightSource())
        {
            // A light-source block samples its own cell and colours all four corners alike,
            // skipping the per-corner averaging.
            color.set(block.getTileColor()).mul(lightFloatBlock);
            lightFloat[0][0] = lightFloat[1][0] = lightFloat[2][0] = lightFloat[3][0] = color.r;
            lightFloat[0][1] = lightFloat[1][1] = lightFloat[2][1] = lightFloat[3][1] = color.g;
            lightFloat[0][2] = lightFloat[1][2] = lightFloat[2][2] = lightFloat[3][2] = color.b;
            lightFloat[0][3] = lightFloat[1][3] = lightFloat[2][3] = lightFloat[3][3] = block.getOpacity();
            return;
        }
        
        // Daylight/Darkness
        color.set(block.getTileColor());
        color.a = block.getOpacity();
        for (int i = 0; i < side.points.length; i++)
        {
            // Doubling maps a corner coordinate of ±0.5 to ±1, and subtracting the normal zeroes
            // the axis the face points along. E.g. front-face corner (0.5, 0.5, 0.5) gives
            // direction (1, 1, 0), so the samples are at (x+1, y, z+1), (x, y+1, z+1) and (x+1,
            // y+1, z+1).
            int lightDirX = Math.round(side.points[i].x * 2) - normalX;
            int lightDirY = Math.round(side.points[i].y * 2) - normalY;
            int lightDirZ = Math.round(side.points[i].z * 2) - normalZ;

            float light = 0;

            if (normalX != 0) // Is the side facing left or right?
            {
                light += getBlockSunlight(x, y + lightDirY, z, x + normalX, y + lightDirY, z, block.isLightSource(), chunk);
                light += getBlockSunlight(x, y, z + lightDirZ, x + normalX, y, z + lightDirZ, block.isLightSource(), chunk);
                light += getBlockSunlight(x, y + lightDirY, z + lightDirZ, x + normalX, y + lightDirY, z + lightDirZ, block.isLightSource(), chunk);
            } else if (normalY != 0) // Is the side facing top or bottom?
            {
                light += getBlockSunlight(x + lightDirX, y , z, x + lightDirX, y + normalY, z, block.isLightSource(), chunk);
                light += getBlockSunlight(x, y , z + lightDirZ, x, y + normalY, z + lightDirZ, block.isLightSource(), chunk);
                light += getBlockSunlight(x + lightDirX, y , z + lightDirZ, x + lightDirX, y + normalY, z + lightDirZ, block.isLightSource(), chunk);
            } else if (normalZ != 0) // Is the side facing front or back?
            {
                light += getBlockSunlight(x + lightDirX, y, z, x + lightDirX, y, z + normalZ, block.isLightSource(), chunk);
                light += getBlockSunlight(x, y + lightDirY, z, x, y + lightDirY, z + normalZ, block.isLightSource(), chunk);
                light += getBlockSunlight(x + lightDirX, y + lightDirY, z, x + lightDirX, y + lightDirY, z + normalZ, block.isLightSource(), chunk);
            }

            // The three corner samples plus the face sample, divided by 4, give their average.
            lightFloat[i][0] = (color.r * (light + lightFloatBlock)) / 4f;
            lightFloat[i][1] = (color.g * (light + lightFloatBlock)) / 4f;
            lightFloat[i][2] = (color.b * (light + lightFloatBlock)) / 4f;
            lightFloat[i][3] = color.a;
        }
    }
    
    /**
     * Reads sunlight at the block's own cell for light sources and at the neighbour cell
     * otherwise, then subtracts Chunk.DARKNESS and divides by Chunk.LIGHT to normalise it.
     */
    protected float getBlockSunlight(int x, int y, int z, int x1, int y1, int z1, boolean lightSource, Chunk chunk)
    {
        int blockLight;
        if(lightSource)
        {
            blockLight = chunk.getSunlightSafe(x, y, z);
        }
        else
        {
            blockLight = chunk.getSunlightSafe(x1, y1, z1);
        }
        return (blockLight - Chunk.DARKNESS) / (float) Chunk.LIGHT;
    }
}
