/*
 * Renders a block as one flat textured plane, seen from front and back, instead of a box. init
 * picks the plane's depth within the cell from the position, setupMesh places both quads on that
 * plane, and lighting is fixed at full brightness whatever the neighbours are.
 */
package com.calnotra.kosmosvoxel.block.render;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.calnotra.kosmosvoxel.block.IBlock;
import com.calnotra.kosmosvoxel.map.Chunk;

import java.util.Arrays;

public class FlowerRender extends BlockRender {

    protected float planeOffset;
    public FlowerRender()
    {
        super();
        // Only two sides, so checkSides asks drawSide about FRONT and BACK only.
        sides = new Side[] {
            new Side(),
            new Side()
        };
    }

    @Override
    public void init(int x, int y, int z, Chunk chunk, IBlock block)
    {
        super.init(x, y, z, chunk, block);
        final float sinX = MathUtils.sin(x), sinZ = MathUtils.sin(z);
        // The offset is |sin x - sin z| capped at 1, so it lies in 0..1 and is the same for the
        // same x and z. E.g. x=0, z=0 puts the plane at z=-0.5, the cell's back edge, while x=1,
        // z=0 gives about 0.84, placing it near z=0.34.
        planeOffset = Math.min(5, Math.min(1, Math.abs(sinX - sinZ)));

    }
    
    @Override
    protected void setupMesh()
    {
        points[0] = pointVector0.set(-0.5f, -0.5f, -0.5f + planeOffset);
        points[1] = pointVector1.set(+0.5f, -0.5f, -0.5f + planeOffset);
        points[2] = pointVector2.set(+0.5f, +0.5f, -0.5f + planeOffset);
        points[3] = pointVector3.set(-0.5f, +0.5f, -0.5f + planeOffset);
        // Points 4-7 lie on the same plane as 0-3 but in reverse order, so the back quad is the
        // front quad wound the other way.
        points[4] = pointVector4.set(+0.5f, -0.5f, -0.5f + planeOffset);
        points[5] = pointVector5.set(-0.5f, -0.5f, -0.5f + planeOffset);
        points[6] = pointVector6.set(-0.5f, +0.5f, -0.5f + planeOffset);
        points[7] = pointVector7.set(+0.5f, +0.5f, -0.5f + planeOffset);
        
        
    }
    
    @Override
    protected void setupSides(IBlock block)
    {
        sides[0].set(new Vector3[]{ points[0], points[1], points[2], points[3] }, block.getFrontTextureUvs(), new Vector3(frontNormal)); // FRONT
        sides[1].set(new Vector3[]{ points[4], points[5], points[6], points[7] }, block.getBackTextureUvs(), new Vector3(backNormal)); // BACK
    }
    
    /**
     * Sets every corner's RGBA to 1, ignoring sunlight, tile colour and opacity.
     */
    @Override
    protected void setAOLightSide(int x, int y, int z, Side side, Chunk chunk, IBlock block)
    {
        Arrays.fill(lightFloat[0], 1);
        Arrays.fill(lightFloat[1], 1);
        Arrays.fill(lightFloat[2], 1);
        Arrays.fill(lightFloat[3], 1);
    }

}
