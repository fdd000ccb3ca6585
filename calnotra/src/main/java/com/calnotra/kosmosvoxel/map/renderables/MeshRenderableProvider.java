/*
 * Collects chunk meshes that pass a camera frustum test and hands them to libGDX as Renderables.
 * Meshes are kept in two channels, normal and alpha, each with its own list and material. Callers
 * choose a channel with setActiveChannel before adding meshes with addMeshToRenderable or
 * collecting them with getRenderables, since both act only on the active channel. Lists persist
 * across calls, so clearRenderedMeshes has to be called per channel before refilling, or the same
 * meshes are added again.
 */
package com.calnotra.kosmosvoxel.map.renderables;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.calnotra.kosmosvoxel.BoxMesh;

import java.util.ArrayList;
import java.util.List;

public class MeshRenderableProvider implements RenderableProvider {

    public enum ChannelType {
	NORMAL, ALPHA;
    }

    public static final int CHANNELS = 2;

    /**
     * One list per ChannelType, indexed by ordinal, so CHANNELS must cover every enum constant.
     */
    protected final List<MeshRenderable>[] meshes = new List[CHANNELS];

    private Camera camera;
    /**
     * Replaced by the constructor's array, which needs an entry for each channel ordinal.
     */
    private Material[] materials = new Material[CHANNELS];
    private ChannelType activeChannel;

    /**
     * Scratch vectors reused and overwritten by each addMeshToRenderable call.
     */
    protected final Vector3 worldChunkPosition = new Vector3();
    protected final Vector3 center = new Vector3();
    protected final Vector3 dimensions = new Vector3();

    public MeshRenderableProvider(Camera camera, Material[] materials) {
	this.camera = camera;
	this.materials = materials;

	activeChannel = ChannelType.NORMAL;

	for (int i = 0; i < CHANNELS; i++) {
	    meshes[i] = new ArrayList<MeshRenderable>();
	}
    }

    @Override
    public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
	for (MeshRenderable mesh : meshes[activeChannel.ordinal()]) {
	    // Renderables come from the caller's pool, and each gets the active channel's material.
	    Renderable renderable = pool.obtain();
	    mesh.fillRenderable(renderable);
	    renderable.material = materials[activeChannel.ordinal()];
	    renderables.add(renderable);
	}
    }

    public void addMeshToRenderable(BoxMesh boxMesh, Vector3 chunkWorldPosition, boolean isNonCollide) {
	// Non-collide geometry is a separate mesh with its own bounding box; a null mesh means nothing
	// to draw.
	Mesh mesh = isNonCollide ? boxMesh.getNonCollideMesh() : boxMesh.getMesh();
	if (mesh == null) {
	    return;
	}

	BoundingBox boundingBox = isNonCollide ? boxMesh.getNonCollideMeshBoundingBox() : boxMesh.getMeshBoundingBox();

	// The box center is offset by the chunk's world position so the frustum test runs in world
	// space.
	boundingBox.getCenter(center);
	boundingBox.getDimensions(dimensions);
	worldChunkPosition.set(chunkWorldPosition);
	worldChunkPosition.add(center);
	if (camera.frustum.boundsInFrustum(worldChunkPosition, dimensions)) {
	    // Skips only meshes that have neither vertices nor indices.
	    if (mesh.getNumVertices() < 1 && mesh.getNumIndices() < 1) {
		return;
	    }

	    meshes[activeChannel.ordinal()].add(new MeshRenderable(mesh, boxMesh.getTransform()));
	}
    }

    public void setActiveChannel(ChannelType type) {
	activeChannel = type;
    }

    public void clearRenderedMeshes(ChannelType type) {
	if (meshes[type.ordinal()] != null) {
	    meshes[type.ordinal()].clear();
	}
    }
    

}
