package com.calnotra.kosmosvoxel.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Vector3;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.block.types.RiverBlock;
import com.calnotra.kosmosvoxel.block.types.WaterBlock;
import com.calnotra.kosmosvoxel.block.types.WaterFallBlock;
import com.calnotra.kosmosvoxel.block.types.water.WaterFluidBlock;
import com.calnotra.kosmosvoxel.crafting.CraftingWorkbenchesController;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.gui.SelectionTool;
import com.calnotra.kosmosvoxel.gui.SelectionTool.SelectionMode;
import com.calnotra.kosmosvoxel.gui.SelectionTool.SelectionType;
import com.calnotra.kosmosvoxel.inventory.HoldableInventory;
import com.calnotra.kosmosvoxel.inventory.HoldableItem;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.Items.ItemBlock;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;
import com.calnotra.kosmosvoxel.inventory.StorageController;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.map.Position.Direction;

/**
 * The player: turns the input recorded by InputController into looking, Bullet character movement,
 * block selection, breaking, placing and use, the hotbar choice and the window toggles.
 * Bindings: W/A/S/D walk (in flight along the view), mouse look, SPACE jump (held: rise in water),
 * F flight on/off, E inventory, G procedural settings, ESC closes both, 1-9 and the wheel choose the
 * hotbar slot, left click breaks, right click opens a workbench, furnace or chest, else places the
 * held block, else uses the block (switch). Holding ALT selects the block a wheel-set distance ahead,
 * ALT+SHIFT stretches a region from it; clicks then act on every selected block, and right click on
 * a region only places. While a window is open the cursor is released and the world takes no input.
 */
public class Player {
    private static final float DEGREES_PER_PIXEL = 0.2f;
    /**
     * The view stops just short of straight up or down, so it never flips over.
     */
    private static final float MAX_LOOK_Y = 0.99f;
    /**
     * Physics puts the eye 0.7 above the centre of the player's capsule.
     */
    private static final float EYE_ABOVE_CENTRE = 0.7f;

    private final PerspectiveCamera camera;
    private final IWorld world;
    private final SelectionTool selectionTool = new SelectionTool();
    private final HoldableInventory holdableInventory;
    private HoldableItem heldItem;
    /**
     * Falling below y 0 warps the player back up to the camera height it started at.
     */
    private final float spawnHeight;
    private float velocity;
    private boolean inInventory;
    private boolean inProceduralSetting;
    private boolean inWater;
    private boolean flying;
    private boolean wasInWindow;
    private final Vector3 walk = new Vector3();
    private final Vector3 side = new Vector3();
    private final Vector3 tmp = new Vector3();

    /**
     * Adds the character controller at the camera position; with usePhysicsForCamera the camera
     * follows it. Needs the world and the initialised holdable inventory, whose selected slot
     * becomes the held item. The debug overlay shows the readings of the aimed or ALT-selected
     * block.
     */
    public Player(PerspectiveCamera camera, boolean usePhysicsForCamera) {
        this.camera = camera;
        this.world = GameFactory.getWorld();
        this.spawnHeight = camera.position.y;
        Physics.addCamera(camera, usePhysicsForCamera);
        holdableInventory = (HoldableInventory) GameFactory.getInventoryManager().getHoldableInventory();
        heldItem = holdableInventory.getSelectedItem();
        Debug.addItemRender(debugItem -> {
            if (selectionTool.getMode() != SelectionMode.MULTIPLE && isSelected()) {
                Position position = selectionTool.getSelectionPosition(SelectionType.REPLACE);
                WorldBlockProvider provider = world.getBlockAtWorldPosition(position);
                if (provider != null && provider.getBlockId() != AirBlock.ID)
                    provider.getBlock().debugInfo(position, debugItem);
            }
            return debugItem.getNextLine();
        });
    }

    /**
     * Walking distance per physics step.
     */
    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    /**
     * Runs once per frame before the physics steps. The frame a window closes still takes no world
     * input, so the click or key that closed it does not act on the world.
     */
    public void update() {
        if (InputController.isKeyDown(Keys.E))
            setInInventory(!inInventory);
        if (InputController.isKeyDown(Keys.G))
            setInProceduralSetting(!inProceduralSetting);
        if (InputController.isKeyDown(Keys.ESCAPE)) {
            setInInventory(false);
            setInProceduralSetting(false);
        }
        boolean inWindow = inInventory || inProceduralSetting;
        boolean active = !inWindow && !wasInWindow;
        wasInWindow = inWindow;

        walk.setZero();
        if (active) {
            look();
            if (InputController.isKeyDown(Keys.F)) {
                flying = !flying;
                Physics.toggleFlight();
            }
            // Walking stays level; flight follows the view.
            tmp.set(camera.direction);
            if (!flying) tmp.y = 0;
            tmp.nor();
            side.set(tmp).crs(Vector3.Y).nor();
            if (InputController.keyPressed(Keys.W)) walk.add(tmp);
            if (InputController.keyPressed(Keys.S)) walk.sub(tmp);
            if (InputController.keyPressed(Keys.D)) walk.add(side);
            if (InputController.keyPressed(Keys.A)) walk.sub(side);
            walk.nor().scl(velocity);
        }
        heldItem.setAnim(walk.isZero() ? HoldableItem.ANIMS.STAND : HoldableItem.ANIMS.WALK);

        // The eye decides the underwater view, the capsule centre the swimming.
        inWater = isWater(new Position(camera.position));
        Physics.setPlayerInWater(isWater(new Position(camera.position).sub(0, EYE_ABOVE_CENTRE, 0)));
        // A window open stops the walk, since the controller keeps its last direction.
        Physics.movePlayer(walk, active && !flying && InputController.keyPressed(Keys.SPACE));
        if (camera.position.y < 0)
            Physics.warpPlayer(tmp.set(camera.position.x, spawnHeight, camera.position.z));

        if (!active) return;
        selectionTool.updateInput(camera);
        for (int i = 0; i < 9; i++)
            if (InputController.isKeyDown(Keys.NUM_1 + i))
                heldItem = holdableInventory.selectItem(i);
        // With ALT held the wheel sets the selection distance instead.
        if (selectionTool.getMode() == SelectionMode.SINGLE && InputController.isScrolling())
            heldItem = InputController.getScrollingDir() == InputController.ScrollDirection.DOWN
                    ? holdableInventory.selectNext() : holdableInventory.selectPrev();

        boolean selected = isSelected();
        if (selected && InputController.isMouseButtonDown(Buttons.LEFT)) {
            heldItem.setAnim(HoldableItem.ANIMS.ATTACK);
            hit();
        } else if (selected && InputController.isMouseButtonDown(Buttons.RIGHT)) {
            heldItem.setAnim(HoldableItem.ANIMS.ATTACK);
            use();
        }
    }

    /**
     * In SINGLE mode a zero normal means the view ray hit nothing.
     */
    private boolean isSelected() {
        return selectionTool.getMode() != SelectionMode.SINGLE
                || !selectionTool.getSelectedPositionNormal().isZero();
    }

    private void look() {
        camera.direction.rotate(Vector3.Y, -Gdx.input.getDeltaX() * DEGREES_PER_PIXEL);
        side.set(camera.direction).crs(Vector3.Y).nor();
        tmp.set(camera.direction).rotate(side, -Gdx.input.getDeltaY() * DEGREES_PER_PIXEL);
        if (Math.abs(tmp.y) < MAX_LOOK_Y)
            camera.direction.set(tmp);
        camera.update();
    }

    /**
     * Hits every selected non-air block with the held item.
     */
    private void hit() {
        for (Position position : selectionTool.getSelectionPositions(SelectionType.REPLACE)) {
            WorldBlockProvider provider = world.getBlockAtWorldPosition(position);
            if (provider != null && provider.getBlockId() != AirBlock.ID)
                provider.getBlock().onHit(heldItem.getItem(), world, provider.getState(), position);
        }
    }

    /**
     * In SINGLE and FREE mode the aimed or ALT-selected block opens its workbench or storage when it
     * has one; otherwise a held block is placed, and any other item uses that block. MULTIPLE mode
     * only places.
     */
    private void use() {
        Item item = heldItem.getItem();
        if (selectionTool.getMode() != SelectionMode.MULTIPLE) {
            Position target = selectionTool.getSelectionPosition(SelectionType.REPLACE);
            WorldBlockProvider provider = world.getBlockAtWorldPosition(target);
            if (provider == null) return;
            byte id = provider.getBlockId();
            if (CraftingWorkbenchesController.isBlockRegistered(id)) {
                CraftingWorkbenchesController.openBlockWorkbench(id, target);
                return;
            }
            if (StorageController.isBlockRegistered(id)) {
                StorageController.openBlockStorage(id, target);
                return;
            }
            if (!(item instanceof ItemBlock)) {
                provider.getBlock().onInteraction(world, provider, target);
                return;
            }
        }
        if (item instanceof ItemBlock)
            place((ItemBlock) item);
    }

    /**
     * Places one block from the selected slot into every selected cell the player can pass through
     * (air, water), until the stack runs out.
     */
    private void place(ItemBlock item) {
        int slot = holdableInventory.getSelectedIndex();
        ItemStack stack = holdableInventory.getAllItems().get(slot);
        byte orientation = orientation(item.block);
        for (Position position : selectionTool.getSelectionPositions(SelectionType.APPEND)) {
            if (stack.isEmpty()) break;
            WorldBlockProvider provider = world.getBlockAtWorldPosition(position);
            if (provider == null || provider.getBlock().isPlayerCollide()) continue;
            item.block.place(world, position, orientation);
            GameFactory.getInventoryManager().removeHoldableItem(slot, 1);
        }
        // An emptied slot shows the hand.
        heldItem = holdableInventory.getSelectedItem();
    }

    /**
     * Upright blocks keep their top up; the others turn their top out of the clicked face. The
     * front faces the player, flattened across the top axis.
     */
    private byte orientation(Block block) {
        Direction up = Direction.TOP;
        if (!block.isUpright() && selectionTool.getMode() == SelectionMode.SINGLE)
            up = Direction.getPerpendicularFromVector3(selectionTool.getSelectedPositionNormal());
        Vector3 upVector = up.toVector3();
        tmp.set(camera.direction).scl(-1);
        tmp.sub(upVector.scl(tmp.dot(upVector)));
        return Position.getOrientation(up, Direction.getPerpendicularFromVector3(tmp));
    }

    private boolean isWater(Position position) {
        WorldBlockProvider provider = world.getBlockAtWorldPosition(position);
        if (provider == null) return false;
        Block block = provider.getBlock();
        return block instanceof WaterBlock || block instanceof WaterFluidBlock
                || block instanceof RiverBlock || block instanceof WaterFallBlock;
    }

    /**
     * Draws the selection box and the held item; call outside begin/end of the batch.
     */
    public void renderSelection(Camera camera, ModelBatch batch) {
        selectionTool.render(camera);
        heldItem.draw(camera, batch);
    }

    /**
     * The camera position, read by creatures on the simulation thread.
     */
    public Position getPosition() {
        return new Position(camera.position);
    }

    public boolean isInInventory() {
        return inInventory;
    }

    /**
     * Voxel shows the inventory window while this is set. Clearing it also closes open workbench
     * and chest windows and takes up changes to the selected slot.
     */
    public void setInInventory(boolean inInventory) {
        this.inInventory = inInventory;
        Gdx.input.setCursorCatched(!inInventory && !inProceduralSetting);
        if (!inInventory) {
            CraftingWorkbenchesController.closeAllOpenWorkbenches();
            StorageController.closeAllOpenStorages();
            heldItem = holdableInventory.getSelectedItem();
        }
    }

    public boolean isInProceduralSetting() {
        return inProceduralSetting;
    }

    /**
     * Voxel shows the procedural settings window while this is set.
     */
    private void setInProceduralSetting(boolean inProceduralSetting) {
        this.inProceduralSetting = inProceduralSetting;
        Gdx.input.setCursorCatched(!inInventory && !inProceduralSetting);
    }

    /**
     * True while the eye is in water.
     */
    public boolean isInWater() {
        return inWater;
    }
}
