/*
 * Adds one block's geometry to a chunk box mesh, sending colliding blocks to one vertex and index
 * buffer pair and the rest to the other, and frees the meshes on request.
 */
package com.calnotra.kosmosvoxel;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.map.Chunk;

public class VoxelMesh extends BoxMesh {

    @Override
    public boolean addBlock(Vector3 pos, int sx, int sy, int sz, Chunk chunk, Block block) {
        // Air adds nothing
        if (block.getId() == AirBlock.ID) {
            // Air counts as success while adding nothing.
            return true;
        }
        // Check if MeshTransform is created
        if (transform[inactiveBufferIndex] == null) {
            // The inactive buffer's transform is created from the first non-air block's position
            // and kept for later blocks.
            transform[inactiveBufferIndex] = new Matrix4().setTranslation(pos);
        }
        // Colliding blocks go to the collide mesh, the rest to the non-collide mesh
        if (block.isPlayerCollide()) {
            return block.getBlockRender().addBlock(sx, sy, sz, chunk, block, vertices[BoxMesh.Type.COLLIDE_MESH.ordinal()],
                    indices[BoxMesh.Type.COLLIDE_MESH.ordinal()]);
        } else {
            return block.getBlockRender().addBlock(sx, sy, sz, chunk, block, vertices[BoxMesh.Type.NONCOLLIDE_MESH.ordinal()],
                    indices[BoxMesh.Type.NONCOLLIDE_MESH.ordinal()]);
        }
    }

    public void cleanMeshes() {
        disposeMeshes();
    }
}
