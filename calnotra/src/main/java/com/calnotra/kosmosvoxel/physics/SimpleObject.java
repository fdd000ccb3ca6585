package com.calnotra.kosmosvoxel.physics;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.map.Chunk;

/**
 * A model instance placed by a translation and a rotation in degrees. The setters rebuild the
 * transform at once; after changing the public vectors directly, call updateTransform.
 */
public class SimpleObject extends ModelInstance {
    public Vector3 translation = new Vector3();
    /**
     * Degrees about each axis, applied as yaw (y), then pitch (x), then roll (z).
     */
    public Vector3 rotation = new Vector3();

    private final BoundingBox boundingBox = new BoundingBox();
    private float radius;

    public SimpleObject(Model model) {
        super(model);
    }

    public void updateTransform() {
        transform.setToTranslation(translation).rotate(Vector3.Y, rotation.y).rotate(Vector3.X, rotation.x)
                .rotate(Vector3.Z, rotation.z);
    }

    public void setTranslation(float x, float y, float z) {
        translation.set(x, y, z);
        updateTransform();
    }

    public void setRotationY(float degrees) {
        rotation.y = degrees;
        updateTransform();
    }

    public void setRotationZ(float degrees) {
        rotation.z = degrees;
        updateTransform();
    }

    /**
     * Distance to the point on the x/z plane; heights are ignored.
     */
    public float calcHorizontalDistance(Vector3 point) {
        return Vector2.dst(translation.x, translation.z, point.x, point.z);
    }

    /**
     * Measures the model in its current pose (node transforms, not the instance transform) and
     * keeps half its diagonal as the object's radius for isVisible.
     */
    public void recalculateBoundingBox() {
        calculateBoundingBox(boundingBox);
        radius = boundingBox.getDimensions(new Vector3()).len() / 2f;
    }

    /**
     * True while any part of the object (its radius around the translation) is within the terrain's
     * visible radius of chunks around the camera, measured on the x/z plane. Farther objects stand
     * outside the loaded terrain.
     */
    public boolean isVisible(Vector3 cameraPosition) {
        return calcHorizontalDistance(cameraPosition) - radius
                <= GameFactory.getSettings().getTerrainSettings().getVisibleRadius() * Chunk.WIDTH;
    }
}
