/*
 * Builds a chunk's block geometry into double-buffered GPU meshes, with one collide mesh and one
 * non-collide mesh per buffer held in four slots. A builder calls setupMesh() to claim and clear
 * the per-type staging arrays, stages faces with addBlock(), then calls rebuild(). A later
 * update() uploads the staged data into the inactive slots, swaps the active and inactive buffer
 * indices, and moves physics registration from the old meshes to the new ones. The getters always
 * read the active slots, so callers keep seeing the previous meshes until a swap.
 */
package com.calnotra.kosmosvoxel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.map.Chunk;
import com.calnotra.kosmosvoxel.physics.Physics;

public class BoxMesh {

	/**
	 * The ordinal picks both the staging array and the slot pair: COLLIDE_MESH uses slots 0 and 1,
	 * NONCOLLIDE_MESH slots 2 and 3. Reordering the constants remaps every slot.
	 */
	enum Type {
		COLLIDE_MESH, NONCOLLIDE_MESH;
	}

	/**
	 * Both flags are read and written only under this object's lock, which update() holds while it
	 * uploads, so setupMesh cannot clear the staging data in the middle of an upload.
	 */
	private boolean rebuilding = false;
	/**
	 * rebuild() sets this and the update() that consumes it clears it, so several rebuild() calls
	 * before one update() still lead to a single upload.
	 */
	private boolean swap = false;

	/**
	 * Indexed by buffer index, not by slot, so both mesh types of one buffer share one transform.
	 */
	protected Matrix4[] transform = new Matrix4[2];

	/**
	 * Staging is kept per type only, not per buffer. update(Type) copies it out with toArray()
	 * before clearing it, so staging can restart while the uploaded meshes stay.
	 */
	protected FloatArray[] vertices = new FloatArray[2];
	protected ShortArray[] indices = new ShortArray[2];

	protected int activeBufferIndex = BUFFER_0;
	protected int inactiveBufferIndex = BUFFER_1;

	/**
	 * Four slots addressed as bufferIndex + ordinal * BUFFER_OFFSET; for example, NONCOLLIDE_MESH
	 * with active buffer 1 uses slot 1 + 1 * 2 = 3.
	 */
	private Mesh[] mesh = new Mesh[4];

	private BoundingBox[] meshBoundingBox = new BoundingBox[4];

	private boolean dispose = false;

	public static final int BUFFER_0 = 0;
	public static final int BUFFER_1 = 1;
	public static final int BUFFER_OFFSET = 2; // Buffers per type

	/**
	 * Floats per vertex, matching the attributes in update(Type): position 3, texture coordinates
	 * 2, normal 3 and unpacked color 4, which gives 12.
	 */
	public static final int VERTEX_SIZE = 3 + 2 + 3 + 4;
	public static final int INDICE_SIZE = 3;

	/**
	 * Returns false while a staging pass is open or when no rebuild() is pending. True means the
	 * buffers were swapped, even if both types turned out empty.
	 */
	public synchronized boolean update() {
		if (rebuilding) {
			return false;
		}

		if (swap) {
			swap = false;
		} else {
			return false;
		}

		Debug.startPerformanceTest("BoxMeshRebuild");
		boolean collideUpdate = update(Type.COLLIDE_MESH);
		boolean nonCollideUpdate = update(Type.NONCOLLIDE_MESH);
		Debug.stopPerformanceTest("BoxMeshRebuild");

		// The swap comes after both uploads, so the active slots keep naming the previous meshes
		// until the new ones are built.
		int temp = activeBufferIndex;
		activeBufferIndex = inactiveBufferIndex;
		inactiveBufferIndex = temp;

		// Physics work must follow the swap, since updatePhysics reads the new mesh from the
		// active slot and the old one from the inactive slot.
		if (collideUpdate) {
			updatePhysics(Type.COLLIDE_MESH);
		}

		if (nonCollideUpdate) {
			updatePhysics(Type.NONCOLLIDE_MESH);
		}

		return true; // Swapped
	}

	/**
	 * Returns false if another staging pass is open. Only the check-and-set runs under the lock;
	 * the clearing below runs outside it, and update() leaves staging alone while the flag is set.
	 */
	public boolean setupMesh() {
		synchronized (this) {
			if (rebuilding) {
				return false;
			} else {
				rebuilding = true;
			}
		}

		setupMesh(Type.COLLIDE_MESH);
		setupMesh(Type.NONCOLLIDE_MESH);

		return true;
	}

	private void setupMesh(Type type) {
		if (vertices[type.ordinal()] == null) {
			vertices[type.ordinal()] = new FloatArray();
		} else {
			vertices[type.ordinal()].clear();
		}

		if (indices[type.ordinal()] == null) {
			indices[type.ordinal()] = new ShortArray();
		} else {
			indices[type.ordinal()].clear();
		}

		// Only the box of the slot the next upload targets is created here. The inactive index
		// cannot change before that upload, because update() backs off while rebuilding is set.
		if (meshBoundingBox[getInActiveIndex(type)] == null) {
			meshBoundingBox[getInActiveIndex(type)] = new BoundingBox();
		}
	}

	protected int getActiveIndex(Type type) {
		return activeBufferIndex + (type.ordinal() * BUFFER_OFFSET);
	}

	protected int getInActiveIndex(Type type) {
		return inactiveBufferIndex + (type.ordinal() * BUFFER_OFFSET);
	}

	/**
	 * Stages the faces the block's renderer produces for the block at (sx, sy, sz) of the chunk in
	 * the collide mesh; every block collides here. The first block staged in the inactive buffer
	 * sets that buffer's translation to pos. Returns what the renderer reports.
	 */
	public boolean addBlock(Vector3 pos, int sx, int sy, int sz, Chunk chunk, Block block) {
		if (transform[inactiveBufferIndex] == null) {
			transform[inactiveBufferIndex] = new Matrix4().setTranslation(pos);
		}
		return block.getBlockRender().addBlock(sx, sy, sz, chunk, block, vertices[Type.COLLIDE_MESH.ordinal()],
				indices[Type.COLLIDE_MESH.ordinal()]);
	}

	/**
	 * Closes the staging pass: with rebuilding cleared and swap set, the next update() uploads
	 * whatever was staged.
	 */
	public void rebuild() {
		synchronized (this) {
			rebuilding = false;
		}

		synchronized (this) {
			swap = true;
		}
	}

	public boolean isEmpty() {
		// Reads only the collide staging array, not the uploaded meshes, and update(Type) clears
		// that array after each upload.
		return vertices[0].size == 0;
	}

	/**
	 * Runs only for a new mesh with data, and then the old mesh leaves physics; for an empty new
	 * mesh update(Type) has already taken both slots out.
	 */
	private void updatePhysics(Type type) {
		if (mesh[getActiveIndex(type)].getNumVertices() > 0 && mesh[getActiveIndex(type)].getNumIndices() > 0) {
			// The last argument tells physics whether this is the non-collide mesh.
			Physics.addGroundMesh(mesh[getActiveIndex(type)], transform[activeBufferIndex], type == Type.NONCOLLIDE_MESH);
			if (mesh[getInActiveIndex(type)] != null) {
				Physics.removeMesh(mesh[getInActiveIndex(type)]);
			}
		}
	}

	private boolean update(Type type) {
		float[] vertexArray = vertices[type.ordinal()].toArray();
		short[] indexArray = indices[type.ordinal()].toArray();

		if (vertexArray.length > 0 && indexArray.length > 0) {
			Debug.startPerformanceTest("MeshCreation");
			// Vertex capacity is four times the vertex count, vertexArray.length / VERTEX_SIZE;
			// for 48 floats that is 4 vertices and a capacity of 16. Index capacity is INDICE_SIZE
			// * 2 times the index count, so 6 indices get room for 36.
			Mesh inProcessMesh = new Mesh(true, 4 * (vertexArray.length / VERTEX_SIZE), INDICE_SIZE * 2 * indexArray.length, new VertexAttribute[] { VertexAttribute.Position(), VertexAttribute.TexCoords(0),
					VertexAttribute.Normal(), VertexAttribute.ColorUnpacked() });
			inProcessMesh.setVertices(vertexArray);
			inProcessMesh.setIndices(indexArray);
			Debug.stopPerformanceTest("MeshCreation");

			vertices[type.ordinal()].clear();
			indices[type.ordinal()].clear();
			// shrink() after clear() releases the backing storage, so an idle chunk does not keep
			// its largest staging arrays.
			vertices[type.ordinal()].shrink();
			indices[type.ordinal()].shrink();

			return setMesh(inProcessMesh, getInActiveIndex(type));
		}

		// Nothing of this type is left, so after the swap neither slot may show or collide with an
		// older mesh of it.
		disposeMesh(type);
		return false;
	}

	private boolean setMesh(Mesh newMesh, int index) {
		if (newMesh == null || newMesh.getNumVertices() <= 0 || newMesh.getNumIndices() <= 0) {
			return false;
		}

		// The mesh replaced here is two rebuilds old and already out of physics.
		if (mesh[index] != null) {
			mesh[index].dispose();
		}
		mesh[index] = newMesh;
		// The box at this index must already exist; setupMesh(Type) creates it for the inactive
		// slot.
		mesh[index].calculateBoundingBox(meshBoundingBox[index]);
		return true;
	}

	public BoundingBox getMeshBoundingBox() {
		return meshBoundingBox[getActiveIndex(Type.COLLIDE_MESH)];
	}

	public BoundingBox getNonCollideMeshBoundingBox() {
		return meshBoundingBox[getActiveIndex(Type.NONCOLLIDE_MESH)];
	}

	public Matrix4 getTransform() {
		return transform[activeBufferIndex];
	}

	public Mesh getMesh() {
		return mesh[getActiveIndex(Type.COLLIDE_MESH)];
	}

	public Mesh getNonCollideMesh() {
		return mesh[getActiveIndex(Type.NONCOLLIDE_MESH)];
	}

	protected void disposeMesh(Type type) {
		// Each slot is taken out of physics before its GPU resources are freed, then nulled so
		// later checks treat it as empty.
		if (mesh[getInActiveIndex(type)] != null) {
			Physics.removeMesh(mesh[getInActiveIndex(type)]);
			mesh[getInActiveIndex(type)].dispose();
			mesh[getInActiveIndex(type)] = null;
		}
		if (mesh[getActiveIndex(type)] != null) {
			Physics.removeMesh(mesh[getActiveIndex(type)]);
			mesh[getActiveIndex(type)].dispose();
			mesh[getActiveIndex(type)] = null;
		}
	}

	protected void disposeMeshes() {
		// Posted to the application thread so the GL resources are freed there. The runnable runs
		// later, after dispose() has already dropped the boxes and the staging arrays.
		Gdx.app.postRunnable(() -> {
			disposeMesh(Type.COLLIDE_MESH);
			disposeMesh(Type.NONCOLLIDE_MESH);
		});
	}

	protected void disposeBoundingBoxes(Type type) {
		if (meshBoundingBox[getInActiveIndex(type)] != null) {
			meshBoundingBox[getInActiveIndex(type)] = null;
		}
		if (meshBoundingBox[getActiveIndex(type)] != null) {
			meshBoundingBox[getActiveIndex(type)] = null;
		}
	}

	protected void disposeOtherResources() {
		if (vertices[Type.COLLIDE_MESH.ordinal()] != null) {
			vertices[Type.COLLIDE_MESH.ordinal()].clear();
			vertices[Type.COLLIDE_MESH.ordinal()] = null;
		}

		if (vertices[Type.NONCOLLIDE_MESH.ordinal()] != null) {
			vertices[Type.NONCOLLIDE_MESH.ordinal()].clear();
			vertices[Type.NONCOLLIDE_MESH.ordinal()] = null;
		}

		if (indices[Type.COLLIDE_MESH.ordinal()] != null) {
			indices[Type.COLLIDE_MESH.ordinal()].clear();
			indices[Type.COLLIDE_MESH.ordinal()] = null;
		}

		if (indices[Type.NONCOLLIDE_MESH.ordinal()] != null) {
			indices[Type.NONCOLLIDE_MESH.ordinal()].clear();
			indices[Type.NONCOLLIDE_MESH.ordinal()] = null;
		}

		// Once both transforms are nulled, the next addBlock into each buffer sets a new
		// translation.
		if (transform[BUFFER_0] != null) {
			transform[BUFFER_0] = null;
		}
		if (transform[BUFFER_1] != null) {
			transform[BUFFER_1] = null;
		}
	}

	public void dispose() {
		disposeMeshes();
		disposeBoundingBoxes(Type.COLLIDE_MESH);
		disposeBoundingBoxes(Type.NONCOLLIDE_MESH);
		disposeOtherResources();
	}

}
