/*
 * Drives a model-backed creature that moves through the voxel world in steps of 0.1 units, turning
 * to face its heading. update(float) chases the target when the creature is aggressive and within
 * 10 units, otherwise wanders in a random direction, and it also advances the animation. simulate,
 * reached through ActorBehaviour.update, sets the target to the player's position each tick and
 * always chases, without animating. Each pass copies the transform into the rigid body first, then
 * applies gravity by probing blocks just below the feet, caching the last probed cell.
 */
package com.calnotra.kosmosvoxel.physics;

import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.GridPoint3;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.terrain.BlockPos;
import com.calnotra.kosmosvoxel.utils.Utils;

public class Creature extends ActorBehaviour {
    /**
     * Horizontal distance within which the creature stops walking and plays its attack animation.
     */
    private final float minHorDis = 3f;
    private final float minVerDis = 2f;
    private final float minTargetDistance = 10f;

    private Vector3 target;

    /**
     * Caches of the last block probed at each height. They start at a far-off sentinel cell, so
     * the first probe always asks the world.
     */
    private BlockPos underBlock;
    private BlockPos upperBlock;

    private AnimationController controller;
    private btRigidBody body;

    private boolean aggressive;
    private GridPoint3 position;
    private GridPoint2 direction;
    /**
     * Wander leg length and progress along it. actDistance grows by the frame delta, not by the
     * distance covered.
     */
    private int distanceMove = 10;
    private float actDistance = 0;

    public Creature(CreatureType type, boolean collisionObject) {
        super(Assets.Models.valueOf(type.toString()).get());

        // The controller, body, block caches and direction are set only on this branch, and
        // update, gravity and the animation methods all use them.
        if (collisionObject) {
            controller = new AnimationController(this);
            btCollisionShape shape = Bullet.obtainStaticNodeShape(nodes);
            MyMotionState motionState = new MyMotionState(transform);
            body = new btRigidBody(0f, motionState, shape);
            body.setMotionState(motionState);

            underBlock = new BlockPos(-100, -100, -100, (byte) 0);
            upperBlock = new BlockPos(-100, -100, -100, (byte) 0);
            aggressive = type.isAggressive();

            position = new GridPoint3();
            direction = new GridPoint2(0, 0);

            chooseDirection();
        }
    }

    public Creature(CreatureDummy dummy) {
        this(dummy.getType(), true);

        updateTransform();
        recalculateBoundingBox();
        setAnimation("Walk", -1, null);
        setTranslation(dummy.getX(), dummy.getY() + 4, dummy.getZ());
    }

    public void face() {
        // Yaw in degrees from the horizontal offset, wrapped into 0 to 360. A target straight
        // along +x gives atan2(dx, 0) = 90.
        float angle = (float) Math.toDegrees(Math.atan2(target.x - translation.x, target.z - translation.z));
        if (angle < 0) {
            angle += 360;
        }
        setRotationY(angle);
    }

    private void updateForSimulation(float delta) {
        if(body != null) body.setWorldTransform(transform);
        moveToTarget();

        applyGravity();

        updateTransform();
    }

    public void update(float delta) {
        if (body != null)
            body.setWorldTransform(transform);
        if (aggressive && isCloseToTarget()) {
            moveToTarget();
        } else {
            randomMove(delta);
        }

        applyGravity();

        animate(delta);
        updateTransform();
    }

    private void randomMove(float delta) {
        actDistance += delta;
        if (actDistance > distanceMove) {
            chooseDirection();
            actDistance = 0;
        }

        // The step is subtracted, so the creature moves opposite to direction. For example, (1, 0)
        // gives loc (0.1, 0, 0), so x drops by 0.1, and the angle atan2(-1, 0) = -90 wraps to 270.
        Vector3 loc = new Vector3(2 * direction.x, 0, 2 * direction.y);
        loc.nor();
        loc.scl(0.1f);
        translation.sub(loc);
        float angle = (float) Math.toDegrees(Math.atan2(-direction.x, -direction.y));
        if (angle < 0) {
            angle += 360;
        }

        setRotationY(angle);
    }

    private void chooseDirection() {
        direction = Utils.getDirection(Utils.randomRange(0, 3));
        distanceMove = Utils.randomRange(5, 10);
    }

    private byte getBlockUnderCreature() {
        Vector3 tmp = new Vector3(translation.x, translation.y - 2.6f, translation.z);
        int x = (int) Math.floor(tmp.x);
        // x and z are floored, while y is cast and so rounds toward zero. The probe sits 2.6 below
        // the position.
        int y = (int) tmp.y;
        int z = (int) Math.floor(tmp.z);

        GridPoint3 position = new GridPoint3(x, y, z);

        if (underBlock.getPos().equals(position))
            return underBlock.getId();

        IWorld world = GameFactory.getWorld();
        Block block = world.getBlockAtWorldPosition(x,y,z);

        // With no block, 0 is returned and the cache keeps its old cell, so the next probe queries
        // the world again.
        if (block != null) {
            underBlock = new BlockPos(position, block.getId());

            return block.getId();
        }

        return 0;
    }

    private byte getBlockUpperCreature() {
        // Probes 2.4 below the position, just above the ground probe, to detect a creature sunk
        // into a solid block. Unlike the ground probe, it caches an empty cell too, with id -1.
        Vector3 tmp = new Vector3(translation.x, translation.y - 2.4f, translation.z);
        int x = (int) Math.floor(tmp.x);
        int y = (int) tmp.y;
        int z = (int) Math.floor(tmp.z);

        GridPoint3 position = new GridPoint3(x, y, z);

        if (upperBlock.getPos().equals(position))
            return upperBlock.getId();

        IWorld world = GameFactory.getWorld();
        Block block = world.getBlockAtWorldPosition(x,y,z);

        upperBlock = new BlockPos(position, block == null ? (byte) -1 : block.getId());

        return upperBlock.getId();
    }

    private boolean isOnEarth() {
        byte blockUnderCreature = getBlockUnderCreature();
        Block blockById = BlockTypes.getBlockById(blockUnderCreature);

        if (blockById == null)
            return false;

        if (blockById.isPlayerCollide())
            return true;

        return false;
    }

    private boolean isUnderEarth() {
        byte blockUpperCreature = getBlockUpperCreature();
        Block blockById = BlockTypes.getBlockById(blockUpperCreature);

        if (blockById == null)
            return false;

        if (blockById.isPlayerCollide())
            return true;

        return false;
    }

    private void applyGravity() {
        // Falling takes precedence: the creature drops 0.1 while the ground cell is not
        // collidable. Only when standing on ground is it lifted 0.1 out of a collidable cell
        // above.
        if (!isOnEarth()) {
            Vector3 loc = new Vector3(0, 2, 0);
            loc.nor();
            loc.scl(0.1f);
            translation.sub(loc);
        } else if (isUnderEarth()) {
            Vector3 loc = new Vector3(0, -2, 0);
            loc.nor();
            loc.scl(0.1f);
            translation.sub(loc);
        }
    }

    private void moveToTarget() {
        Vector3 tmp;
        Vector3 loc = new Vector3(translation);
        // The target is lowered by 1 for the distance check only. The step below uses the target's
        // x and z at the creature's own height.
        Vector3 t = new Vector3(target.x, target.y - 1, target.z);
        double horizontalDistance = calcHorizontalDistance(t);

        // Beyond 3 units the creature walks 0.1 toward the target, otherwise it stays put and
        // attacks. Either way it then turns to face the target.
        if (horizontalDistance > minHorDis) {
            if (horizontalDistance > minHorDis)
                tmp = new Vector3(target.x, loc.y, target.z);
            else
                tmp = new Vector3(loc.x, 0, loc.z);
            // This is the level vector from the target column to the creature. Subtracting its 0.1
            // scaled form steps the creature toward the target.
            loc.sub(tmp);
            loc.nor();
            loc.scl(0.1f);
            translation.sub(loc);

            setAnimation("Walk", -1, null);
        } else {
            setAnimation("Attack", -1, null);
        }

        face();
    }

    private boolean isCloseToTarget() {
        return target != null && calcHorizontalDistance(target) < minTargetDistance;
    }

    // Animation Methods
    public void animate(float delta) {
        controller.update(delta);
    }

    /**
     * Queues the clip at normal speed with a 0.5 second blend, and puts rotation.z back as it was
     * before the controller call.
     */
    public void queueAnimation(String id, int loopCount, AnimationController.AnimationListener listener) {
        float tmp = rotation.z;
        controller.queue(id, loopCount, 1f, listener, 0.5f);
        setRotationZ(tmp);
    }

    /**
     * A loop count of -1 loops the clip without end. rotation.z is saved and restored around the
     * controller call.
     */
    public void setAnimation(String id, int loopCount, AnimationController.AnimationListener listener) {
        float tmp = rotation.z;
        if (listener == null)
            controller.setAnimation(id, loopCount);
        else
            controller.setAnimation(id, loopCount, listener);
        setRotationZ(tmp);
    }

    // Get & Set Methods

    public btRigidBody getBody() {
        return body;
    }

    public void setBody(btRigidBody body) {
        this.body = body;
    }

    public void setTarget(Vector3 target) {
        this.target = target;
    }

    @Override
    public void onContinue(IWorld world) {
    }

    @Override
    public void onRemove(IWorld world) {
    }

    @Override
    public void clean() {
    }

    @Override
    public void simulate(IWorld world, long deltaMillis) {
        // Setting the target here satisfies moveToTarget, which reads target without a null check.
        setTarget(world.getPlayer().getPosition().getPosition());

        updateForSimulation(deltaMillis);
    }
}
