/*
 * Pairs a mesh with its transform and writes both into a libGDX Renderable so the mesh's full
 * index range is drawn as triangles.
 */
package com.calnotra.kosmosvoxel.map.renderables;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.math.Matrix4;

public class MeshRenderable {
	
    private Mesh mesh;
    private Matrix4 transform;

    public MeshRenderable(Mesh mesh, Matrix4 transform) {
	this.mesh = mesh;
	this.transform = transform;
    }

    public void fillRenderable(Renderable renderable) {
	renderable.meshPart.offset = 0;
	renderable.meshPart.size = mesh.getNumIndices();
	renderable.meshPart.primitiveType = GL20.GL_TRIANGLES;
	renderable.meshPart.mesh = mesh;
	// set copies the matrix values, so the renderable does not share this transform object.
	renderable.worldTransform.set(transform);
    }

}
