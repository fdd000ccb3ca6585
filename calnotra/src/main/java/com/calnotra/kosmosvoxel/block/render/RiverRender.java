package com.calnotra.kosmosvoxel.block.render;

import com.badlogic.gdx.math.Vector3;
import com.calnotra.kosmosvoxel.block.IBlock;
import com.calnotra.kosmosvoxel.map.Chunk;

import java.util.Arrays;

/**
 * Flattens sides 4 and 5 into two horizontal quads at heights 0.19999999 and 0.19. The other sides
 * keep the shape the base class gives them.
 */
public class RiverRender extends BlockRender {

    @Override
    protected void setupSides(IBlock block) {
        super.setupSides(block);

        // The two quads list their corners in opposite order, so each one faces the other way.
        sides[4].points =
                new Vector3[] {
                        new Vector3(-0.5f, 0.19999999f, 0.5f),
                        new Vector3(0.5f, 0.19999999f, 0.5f),
                        new Vector3(0.5f, 0.19999999f, -0.5f),
                        new Vector3(-0.5f, 0.19999999f, -0.5f)
                };

        sides[5].points =
                new Vector3[] {
                        new Vector3(-0.5f, 0.19f, -0.5f),
                        new Vector3(0.5f, 0.19f, -0.5f),
                        new Vector3(0.5f, 0.19f, 0.5f),
                        new Vector3(-0.5f, 0.19f, 0.5f)
                };


    }

    /** Sets full light to all vertices of the side, without ambient occlusion.
     *
     * @param x x coordinate of block side start
     * @param y y coordinate of block side start
     * @param z z coordinate of block side start
     * @param side that need to be light processed
     * @param chunk shared chunk
     */
    @Override
    protected void setAOLightSide(int x, int y, int z, Side side, Chunk chunk, IBlock block) {
        // Every vertex gets full light whatever its neighbours are. All four vertex slots must be
        // filled.
        Arrays.fill(this.lightFloat[0], 1.0f);
        Arrays.fill(this.lightFloat[1], 1.0f);
        Arrays.fill(this.lightFloat[2], 1.0f);
        Arrays.fill(this.lightFloat[3], 1.0f);
    }
}
