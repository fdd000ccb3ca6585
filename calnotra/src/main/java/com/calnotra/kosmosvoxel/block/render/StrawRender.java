/*
 * Builds crossed-plane geometry inside a unit cube from four vertical planes, at z = -0.3, z =
 * +0.3, x = -0.3 and x = +0.3, each spanning the full -0.5..0.5 range on its other two axes. Each
 * plane is emitted twice, once with the corner order reversed and the opposite normal, so it has a
 * face toward each side. The constructor sizes the side array to eight, and setupSides then fills
 * every slot.
 */
package com.calnotra.kosmosvoxel.block.render;

import com.badlogic.gdx.math.Vector3;
import com.calnotra.kosmosvoxel.block.IBlock;

public class StrawRender extends BlockRender {

    /**
     * Replaces the side array with eight slots, because setupSides writes indices 0 to 7 and needs
     * all of them to exist before it runs.
     */
    public StrawRender(){

        super();

        sides =
                new Side[] {
                        new Side(),
                        new Side(),
                        new Side(),
                        new Side(),
                        new Side(),
                        new Side(),
                        new Side(),
                        new Side()
                };

    }

    /**
     * Does not call super.setupSides, so these eight faces are the whole shape. Each normal is
     * copied with new Vector3, so each side holds its own vector rather than the shared constant.
     */
    @Override
    protected void setupSides(IBlock block){

        // Plane at z = -0.3 facing frontNormal, textured with the block's front UVs.
        sides[0].set(
                new Vector3[] {
                        new Vector3(-0.5f,-0.5f,-0.3f),
                        new Vector3(0.5f,-0.5f,-0.3f),
                        new Vector3(0.5f,0.5f,-0.3f),
                        new Vector3(-0.5f,0.5f,-0.3f)
                },
                block.getFrontTextureUvs(),
                new Vector3(frontNormal));

        // Same four corners as side 0 in reverse order with backNormal, giving that plane its
        // opposite-facing face.
        sides[1].set(
                new Vector3[] {
                        new Vector3(0.5f,-0.5f,-0.3f),
                        new Vector3(-0.5f,-0.5f,-0.3f),
                        new Vector3(-0.5f,0.5f,-0.3f),
                        new Vector3(0.5f,0.5f,-0.3f),
                },
                block.getFrontTextureUvs(),
                new Vector3(backNormal));

        // Plane at z = +0.3 facing frontNormal, again with the front UVs.
        sides[2].set(
                new Vector3[] {
                        new Vector3(-0.5f,-0.5f,0.3f),
                        new Vector3(0.5f,-0.5f,0.3f),
                        new Vector3(0.5f,0.5f,0.3f),
                        new Vector3(-0.5f,0.5f,0.3f)
                },
                block.getFrontTextureUvs(),
                new Vector3(frontNormal));

        // Reverse of side 2 with backNormal. Unlike sides 0 to 2, it takes the block's back UVs.
        sides[3].set(
                new Vector3[] {
                        new Vector3(0.5f,-0.5f,0.3f),
                        new Vector3(-0.5f,-0.5f,0.3f),
                        new Vector3(-0.5f,0.5f,0.3f),
                        new Vector3(0.5f,0.5f,0.3f),
                },
                block.getBackTextureUvs(),
                new Vector3(backNormal));

        // Plane at x = -0.3 facing rightNormal. All four x-planes use the right-face UVs.
        sides[4].set(
                new Vector3[] {
                        new Vector3(-0.3f,-0.5f,0.5f),
                        new Vector3(-0.3f,-0.5f,-0.5f),
                        new Vector3(-0.3f,0.5f,-0.5f),
                        new Vector3(-0.3f,0.5f,0.5f)
                },
                block.getRightTextureUvs(),
                new Vector3(rightNormal));

        // Reverse of side 4, facing leftNormal.
        sides[5].set(
                new Vector3[] {
                        new Vector3(-0.3f,-0.5f,-0.5f),
                        new Vector3(-0.3f,-0.5f,0.5f),
                        new Vector3(-0.3f,0.5f,0.5f),
                        new Vector3(-0.3f,0.5f,-0.5f)
                },
                block.getRightTextureUvs(),
                new Vector3(leftNormal));

        // Plane at x = +0.3 facing rightNormal.
        sides[6].set(
                new Vector3[] {
                        new Vector3(0.3f,-0.5f,0.5f),
                        new Vector3(0.3f,-0.5f,-0.5f),
                        new Vector3(0.3f,0.5f,-0.5f),
                        new Vector3(0.3f,0.5f,0.5f)
                },
                block.getRightTextureUvs(),
                new Vector3(rightNormal));

        // Reverse of side 6, facing leftNormal.
        sides[7].set(
                new Vector3[] {
                        new Vector3(0.3f,-0.5f,-0.5f),
                        new Vector3(0.3f,-0.5f,0.5f),
                        new Vector3(0.3f,0.5f,0.5f),
                        new Vector3(0.3f,0.5f,-0.5f)
                },
                block.getRightTextureUvs(),
                new Vector3(leftNormal));


    }


}
