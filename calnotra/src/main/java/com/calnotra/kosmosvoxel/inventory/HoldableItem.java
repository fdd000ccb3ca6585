/*
 * Shows an item as a 3D model fixed in front of the camera and animates it. The constructor builds
 * a box-per-pixel model from the item's texture and attaches three code-built animations (stand,
 * walk and attack) that all move the model's first node. setAnim switches between them; an attack
 * plays once and cannot be cut short by stand or walk, and onEnd returns to stand when it ends.
 * draw rebuilds the transform from the camera each frame, advances the controller and renders
 * inside its own begin/end pair.
 */
package com.calnotra.kosmosvoxel.inventory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.NodeAnimation;
import com.badlogic.gdx.graphics.g3d.model.NodeKeyframe;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.Items.ItemBlock;

public class HoldableItem implements AnimationController.AnimationListener {
    private final ModelInstance model;
    private final Item item;
    private final Matrix4 localTransform = new Matrix4();
    private final Matrix4 cameraTransform = new Matrix4();
    private AnimationController animationController;
    /**
     * Euler angles in degrees, applied before the offset and scale in draw. The constructor
     * changes this and scale for block items.
     */
    private final Vector3 rotation = new Vector3(-90f, 6f, 65f);
    /**
     * Position relative to the camera: right, slightly down and ahead along -z, which is where the
     * camera looks.
     */
    private final Vector3 offset = new Vector3(0.7f, -0.2f, -0.8f);
    private final Vector3 scale = new Vector3(0.75f, 0.75f, 0.9f);

    public enum ANIMS {
        STAND,
        WALK,
        ATTACK
    }

    public HoldableItem(Item item) {
        this.item = item;
        model = new SpriteMeshFactory(item.getTexture()).generateBoxPerPixelModel();
        model.nodes.first().isAnimated = true;
        model.animations.addAll(createStandAnim(), createAttackAnim(), createWalkAnim());
        animationController = new AnimationController(model);
        // A loop count of -1 makes the stand animation repeat continuously.
        animationController.setAnimation(ANIMS.STAND.name(), -1);
        // Block items get no z rotation and a scale of their own.
        if (item instanceof ItemBlock) {
            rotation.z = 0;
            scale.set(0.45f, 0.45f, 8f);
        }
    }

    public Item getItem(){
        return this.item;
    }

    public void setAnim(ANIMS anim){
        switch (anim){
            case STAND: {
                // Stand and walk requests are ignored while an attack is current, so the swing
                // finishes. Blending into the new animation takes 0.2 seconds here and 0.1 seconds
                // for walk.
                if (!this.animationController.current.animation.id.equals(ANIMS.ATTACK.name()))
                    animationController.animate(anim.name(), -1, 1f, this, 0.2f);
                break;
            }
            case WALK: {
                if (!this.animationController.current.animation.id.equals(ANIMS.ATTACK.name()))
                    animationController.animate(anim.name(), -1, 1f, this, 0.1f);
                break;
            }
            case ATTACK: {
                // Allowing the same animation lets a new attack restart one that is already
                // playing. The flag is reset at once, so repeated stand or walk calls do not
                // restart their loop. The attack plays once and starts without blending.
                animationController.allowSameAnimation = true;
                animationController.animate(anim.name(), 1, 1f, this, 0.0f);
                animationController.allowSameAnimation = false;
                break;
            }
        }
    }

    public void draw(Camera camera, ModelBatch batch){
        Matrix4 globalTrans = this.model.transform;
        Matrix4 localTrans = this.localTransform;
        // The inverse of the view matrix is the camera's world transform, so the model moves with
        // the camera.
        cameraTransform.set(camera.view).inv();
        // setFromEulerAngles overwrites the whole matrix, so nothing builds up from frame to
        // frame. The rotation is set first, trn then adds the offset to the translation without
        // rotating it, and scale is applied last in local space.
        localTrans.setFromEulerAngles(rotation.x, rotation.y, rotation.z);
        localTrans.trn(this.offset);
        localTrans.scale(this.scale.x, this.scale.y,this.scale.z);
        // The world transform is camera × local, so offset and rotation are taken in camera space.
        globalTrans.set(this.cameraTransform).mul(localTrans);
        // The controller changes only the node transforms, not model.transform, so updating it
        // after the transform is set is consistent.
        animationController.update(Gdx.graphics.getDeltaTime());
        // ModelBatch does not allow nested begin calls, so this must not be called while the same
        // batch is already open.
        batch.begin(camera);
        batch.render(this.model);
        batch.end();
    }

    /**
     * Sways ±0.1 on x and ±0.01 on y over 0.7 seconds. The last keyframe equals the first, so the
     * loop has no jump.
     */
    private Animation createWalkAnim() {
        final Animation anim = new Animation();
        final NodeAnimation nodeAnimation = new NodeAnimation();
        NodeKeyframe<Vector3> kf1 = new NodeKeyframe<>(0f, new Vector3(-0.1f, -0.01f, 0f));
        NodeKeyframe<Vector3> kf2 = new NodeKeyframe<>(0.35f, new Vector3(0.1f, 0.01f, 0f));
        NodeKeyframe<Vector3> kf3 = new NodeKeyframe<>(0.7f, new Vector3(-0.1f, -0.01f, 0f));
        nodeAnimation.translation = new Array<>(false, 3, NodeKeyframe.class);
        nodeAnimation.translation.addAll(kf1, kf2, kf3);
        nodeAnimation.node = model.nodes.first();
        anim.nodeAnimations.addAll(nodeAnimation);
        anim.duration = 0.7f;
        anim.id = ANIMS.WALK.name();
        return anim;
    }

    /**
     * Swings to rotation (20, 10, 55) and translation (-0.3, 0.3, 0.4) at 0.2 seconds, then
     * returns to the rest pose at 0.4 seconds, the animation's full length.
     */
    private Animation createAttackAnim() {
        final Animation anim = new Animation();
        final NodeAnimation nodeAnimation = new NodeAnimation();
        nodeAnimation.node = model.nodes.first();

        NodeKeyframe<Quaternion> kfR1 = new NodeKeyframe<>(0f, new Quaternion().setEulerAngles(0f, 0f, 0f));
        NodeKeyframe<Quaternion> kfR2 = new NodeKeyframe<>(0.2f, new Quaternion().setEulerAngles(20f, 10f, 55f));
        NodeKeyframe<Quaternion> kfR3 = new NodeKeyframe<>(0.4f, new Quaternion().setEulerAngles(0f, 0f, 0f));
        nodeAnimation.rotation = new Array<>(false, 3, NodeKeyframe.class);
        nodeAnimation.rotation.addAll(kfR1, kfR2, kfR3);


        NodeKeyframe<Vector3> kf1 = new NodeKeyframe<>(0f, new Vector3(0f, 0f, 0f));
        NodeKeyframe<Vector3> kf2 = new NodeKeyframe<>(0.2f, new Vector3(-0.3f, 0.3f, 0.4f));
        NodeKeyframe<Vector3> kf3 = new NodeKeyframe<>(0.4f, new Vector3(0f, 0f, 0f));
        nodeAnimation.translation = new Array<>(false, 3, NodeKeyframe.class);
        nodeAnimation.translation.addAll(kf1, kf2, kf3);
        anim.nodeAnimations.addAll(nodeAnimation);
        anim.duration = 0.4f;
        anim.id = ANIMS.ATTACK.name();
        return anim;
    }

    @Override
    public void onEnd(AnimationController.AnimationDesc animation) {
        //return to the idle animation once an attack finishes
        if (animation.animation.id.equals(ANIMS.ATTACK.name())){
            // setAnimation switches to stand at once, with no blending.
            animationController.setAnimation(ANIMS.STAND.name(), -1);
        }
    }

    @Override
    public void onLoop(AnimationController.AnimationDesc animation) {
    }

    /**
     * A tiny idle drift of ±0.002 that returns to its start every 2 seconds.
     */
    private Animation createStandAnim() {
        final Animation anim = new Animation();
        final NodeAnimation nodeAnimation = new NodeAnimation();
        NodeKeyframe<Vector3> kf1 = new NodeKeyframe<>(0f, new Vector3(-0.002f, 0.002f, 0.001f));
        NodeKeyframe<Vector3> kf2 = new NodeKeyframe<>(1f, new Vector3(0.002f, -0.002f, -0.001f));
        NodeKeyframe<Vector3> kf3 = new NodeKeyframe<>(2f, new Vector3(-0.002f, 0.002f, 0.001f));
        nodeAnimation.translation = new Array<>(false, 3, NodeKeyframe.class);
        nodeAnimation.translation.addAll(kf1, kf2, kf3);
        nodeAnimation.node = model.nodes.first();
        anim.nodeAnimations.addAll(nodeAnimation);
        anim.duration = 2f;
        anim.id = ANIMS.STAND.name();
        return anim;
    }
}
