/*
 * Keeps a translucent cube over the block or block region the player is aiming at and turns that
 * aim into block positions. updateInput reads the ALT and SHIFT keys to pick a mode. It then
 * either ray-picks a block (SINGLE), anchors a start point at a scroll-set distance along the
 * camera's view (FREE), or stretches a region from that start to an end point (MULTIPLE). render
 * draws the cube for the current mode, and getSelectionPositions reads the same shared vectors, so
 * both should follow updateInput in each frame.
 */
package com.calnotra.kosmosvoxel.gui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.physics.InputController;
import com.calnotra.kosmosvoxel.physics.Physics;

import java.util.ArrayList;
import java.util.List;

public class SelectionTool {

    public enum SelectionType { REPLACE, APPEND }

    public enum SelectionMode { SINGLE, MULTIPLE, FREE }

    /**
     * Range of the scroll-set distance along the view, in world units; the constructor starts it
     * at 4.
     */
    private static final int MIN_DIST = 2;
    private static final int MAX_DIST = 8;
    private static final float ADD_SCALE = 0.15f;
    /**
     * Scaling by 1.15 makes the unit cube 0.075 larger than a block on each face, so it encloses
     * the block it marks.
     */
    private static final Vector3 ADD_SCALE_VECTOR = new Vector3(1 + ADD_SCALE, 1 + ADD_SCALE, 1 + ADD_SCALE);
    private static final float BLOCK_CENTERING = 0.5f;

    private ModelBatch batch;
    private ModelInstance cube;

    // Picking vectors
    Vector3 hitPoint;
    Vector3 normal;
    Vector3 direction;

    // Region vectors
    Vector3 startPoint;
    Vector3 endPoint;

    /**
     * Set by selectBlock when the pick fails; it only hides the cube in SINGLE mode.
     */
    private boolean outOfRange;
    /**
     * Starts on; while off, neither updateInput nor render does anything, so the last selection
     * state is kept.
     */
    private boolean toggled = true;
    private int distance;
    private SelectionMode mode;

    public SelectionTool() {
        outOfRange = false;
        ModelBuilder modelBuilder = new ModelBuilder();
        Model model = modelBuilder.createBox(1f, 1f, 1f,
                new Material(ColorAttribute.createDiffuse(0f, 0f, 0f, 0.5f), new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA)),
                VertexAttributes.Usage.Position | VertexAttributes.Usage.ColorUnpacked | VertexAttributes.Usage.TextureCoordinates);
        cube = new ModelInstance(model);
        batch = new ModelBatch();
        hitPoint = new Vector3();
        normal = new Vector3();
        direction = new Vector3();
        startPoint = null;
        endPoint = null;
        distance = 4;

        mode = SelectionMode.SINGLE;
    }

    public void toggle() {
        toggled = !toggled;
    }

    public void mode(SelectionMode mode) {
        this.mode = mode;
    }

    public void updateInput(Camera cam) {
        if (!toggled) return;

        // ALT alone re-anchors the start point every frame. Adding SHIFT stops updating the start
        // and moves only the end point. Releasing ALT returns to SINGLE and drops the region, so a
        // later ALT press with SHIFT already held has no start.
        if (InputController.keyPressed(Input.Keys.ALT_LEFT)) {
            mode(SelectionMode.FREE);
            if (InputController.keyPressed(Input.Keys.SHIFT_LEFT))
                mode(SelectionMode.MULTIPLE);
        } else if (InputController.isKeyUp(Input.Keys.ALT_LEFT)) {
            mode(SelectionMode.SINGLE);
            startPoint = null;
            endPoint = null;
        }

        // Dispatches on the mode just chosen, so a key change takes effect in the same frame.
        switch (mode) {
            case SINGLE:
                updateSingleMode(cam);
                break;
            case MULTIPLE:
                updateMultipleMode(cam);
                break;
            case FREE:
                updateFreeMode(cam);
                break;
        }
    }

    protected void updateSingleMode(Camera cam) {
        selectBlock();
    }

    protected void updateMultipleMode(Camera cam) {
        updateDistance();
        endPosition(new Position(cam.position), cam.direction.cpy(), distance);
    }

    protected void updateFreeMode(Camera cam) {
        updateDistance();
        startPosition(new Position(cam.position), cam.direction.cpy(), distance);
    }

    protected void updateDistance() {
        if (InputController.isScrolling()) {
            // Each scroll event moves one step and is clamped: from 8, scrolling up stays at 8,
            // and from 2, scrolling down stays at 2.
            distance = (InputController.getScrollingDir() == InputController.ScrollDirection.UP) ? distance + 1 : distance - 1;
            if (distance > MAX_DIST) distance = MAX_DIST;
            if (distance < MIN_DIST) distance = MIN_DIST;
        }
    }

    public void render(Camera cam) {
        if (!toggled) return;
        switch (mode) {
            case SINGLE:
                renderSingleMode(cam);
                break;
            case MULTIPLE:
                renderMultipleMode(cam);
                break;
            case FREE:
                renderFreeMode(cam);
                break;
        }
    }

    protected void renderSingleMode(Camera cam) {
        if (outOfRange) return;

        batch.begin(cam);
        batch.render(cube);
        batch.end();

    }

    protected void renderMultipleMode(Camera cam) {
        if (startPoint == null) return;

        batch.begin(cam);
        batch.render(cube);
        batch.end();
    }

    protected void renderFreeMode(Camera cam) {
        if (startPoint == null) return;

        batch.begin(cam);
        batch.render(cube);
        batch.end();
    }

    protected void startPosition(Position position, Vector3 direction, float distance) {
        if (mode != SelectionMode.MULTIPLE && mode != SelectionMode.FREE) return;

        // Each FREE frame drops any end point, so a MULTIPLE region always measures from the
        // latest start.
        endPoint = null;
        // Normalising and scaling change the vector in place, which is why callers pass
        // cam.direction.cpy() and not the camera's own vector.
        direction.nor();
        startPoint = position.add(direction.scl(distance)).getBlockPosition();
        // createBox centres the box on its origin, so adding 0.5 to the block position places the
        // cube's centre in the middle of the block.
        startPoint.add(BLOCK_CENTERING);
        cube.transform.setToTranslationAndScaling(startPoint, ADD_SCALE_VECTOR);
    }

    protected void endPosition(Position position, Vector3 direction, float distance) {
        // Needs a start point from FREE mode; otherwise the cube keeps its last transform.
        if (mode != SelectionMode.MULTIPLE || startPoint == null) return;

        direction.nor();
        endPoint = position.add(direction.scl(distance)).getBlockPosition();
        endPoint.add(BLOCK_CENTERING);
        // Per axis, the box spans both end blocks: start (2.5,0.5,0.5) and end (5.5,0.5,-1.5) give
        // a difference of (3,0,-2). The centre moves by half of that to (4,0.5,-0.5), and the size
        // becomes |d|+1, that is 4×1×3, covering x 2..6 and z -2..1.
        Vector3 scale = endPoint.cpy().sub(startPoint);
        Vector3 initPos = startPoint.cpy();
        if (scale.x != 0) {
            initPos.x += BLOCK_CENTERING * scale.x;
            scale.x = (scale.x < 0) ? scale.x * -1 : scale.x;
            scale.x += 1;
        } else {
            scale.x = 1;
        }
        if (scale.y != 0) {
            initPos.y += BLOCK_CENTERING * scale.y;
            scale.y = (scale.y < 0) ? scale.y * -1 : scale.y;
            scale.y += 1;
        } else {
            scale.y = 1;
        }
        if (scale.z != 0) {
            initPos.z += BLOCK_CENTERING * scale.z;
            scale.z = (scale.z < 0) ? scale.z * -1 : scale.z;
            scale.z += 1;
        } else {
            scale.z = 1;
        }

        // Adds the same 0.15 margin as ADD_SCALE_VECTOR to every axis of the region.
        scale.add(ADD_SCALE);
        cube.transform.setToTranslationAndScaling(initPos, scale);
    }

    public void selectBlock() {
        if (mode != SelectionMode.SINGLE) return;

        // The three picking vectors are zeroed before Physics.rayPick, so no earlier frame's
        // values carry into this pick.
        hitPoint.setZero();
        normal.setZero();
        direction.setZero();
        if (!Physics.rayPick(hitPoint, normal, direction)) {
            setOutOfRange(true);
            return;
        } else {
            setOutOfRange(false);
            // After a hit, getSelectedPositionDirection returns this negated direction.
            direction.scl(-1);
            // REPLACE in SINGLE mode gives the block behind the hit face, and the cube is centred
            // on it.
            Position pos = getSelectionPosition(SelectionType.REPLACE);
            cube.transform.setToTranslationAndScaling(pos.getBlockPosition().add(BLOCK_CENTERING), ADD_SCALE_VECTOR);
        }
    }

    public void setOutOfRange(boolean outOfRange) {
        this.outOfRange = outOfRange;
    }

    public final SelectionMode getMode() {
        return mode;
    }

    public Vector3 getSelectedPositionNormal() {
        return normal;
    }

    public Vector3 getSelectedPositionDirection() {
        return direction;
    }

    public Position getSelectionPosition(final SelectionType type) {
        // Takes the first entry only. In MULTIPLE mode before an end point exists the list is
        // empty, and get(0) then throws IndexOutOfBoundsException.
        return getSelectionPositions(type).get(0);
    }

    public List<Position> getSelectionPositions(final SelectionType type) {
        if (mode == SelectionMode.SINGLE) {
            List<Position> blocks = new ArrayList<>(1);
            switch (type) {
                case REPLACE:
                    // Half the face normal steps off the hit surface before flooring: hit
                    // (3.0,5.4,2.7) with normal (1,0,0) gives (2,5,2) for REPLACE, the block hit,
                    // and (3,5,2) for APPEND, the neighbour in front.
                    blocks.add(new Position(
                            (float) MathUtils.floor(hitPoint.x - normal.x / 2f),
                            (float) MathUtils.floor(hitPoint.y - normal.y / 2f),
                            (float) MathUtils.floor(hitPoint.z - normal.z / 2f)
                    ));
                    break;
                case APPEND:
                    blocks.add(new Position(
                            (float) MathUtils.floor(hitPoint.x + normal.x / 2f),
                            (float) MathUtils.floor(hitPoint.y + normal.y / 2f),
                            (float) MathUtils.floor(hitPoint.z + normal.z / 2f)
                    ));
                    break;
            }
            return blocks;
        } else if (mode == SelectionMode.FREE) {
            List<Position> blocks = new ArrayList<>(1);
            switch (type) {
                case REPLACE:
                case APPEND:
                    // Undoes the 0.5 centring to return the block coordinate of the start point.
                    blocks.add(new Position(startPoint).sub(BLOCK_CENTERING));
                    break;
            }
            return blocks;
        } else if (mode == SelectionMode.MULTIPLE) {
            List<Position> blocks = new ArrayList<>();
            // No region before a start point exists (SHIFT held before ALT); endPoint is set with it.
            if (endPoint == null) return blocks;
            Vector3 end = endPoint.cpy();
            Vector3 start = startPoint.cpy();
            Vector3 scale = endPoint.cpy().sub(startPoint);

            // Mirrors any negative axis so start becomes the low corner: start.x 5.5 and end.x 2.5
            // give scale.x 3 and start.x 2.5.
            if (scale.x < 0) {
                scale.x *= -1;
                end.x += scale.x;
                start.x -= scale.x;
            }
            if (scale.y < 0) {
                scale.y *= -1;
                end.y += scale.y;
                start.y -= scale.y;
            }
            if (scale.z < 0) {
                scale.z *= -1;
                end.z += scale.z;
                start.z -= scale.z;
            }

            switch(type) {
                case REPLACE:
                case APPEND:
                    // The loops then cover (scale.x+1)·(scale.y+1)·(scale.z+1) blocks; x runs
                    // 2,3,4,5 for the example above.
                    Vector3 sv = start.sub(BLOCK_CENTERING);
                    for (float x = sv.x; x <= sv.x + scale.x; x++) {
                        for (float y = sv.y; y <= sv.y + scale.y; y++){
                            for (float z = sv.z; z <= sv.z + scale.z; z++) {
                                blocks.add(new Position(x, y, z));
                            }
                        }
                    }
                    break;
            }

            return blocks;
        }
        return new ArrayList<>(0);
    }
}
