package com.calnotra.kosmosvoxel.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObjectArray;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btSphereShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.linearmath.btDefaultMotionState;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.MainClass;
import com.calnotra.kosmosvoxel.TestGdx;
import com.calnotra.kosmosvoxel.VoxelMesh;
import com.calnotra.kosmosvoxel.block.BlockProvider;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.debug.DebugItem;
import com.calnotra.kosmosvoxel.debug.DebugItemRender;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.SwitchBlock;
import com.calnotra.kosmosvoxel.inventory.HoldableInventory;
import com.calnotra.kosmosvoxel.inventory.ItemTypes;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;
import com.calnotra.kosmosvoxel.map.Chunk;
import com.calnotra.kosmosvoxel.map.IWorld;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.map.Position.Direction;
import com.calnotra.kosmosvoxel.screen.GameScreen;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The player in the started game, headless: MainClass runs the splash and the game screen, whose
 * Voxel joins the world, the inventory manager, Bullet and the Player. Keys and clicks go to the
 * game's InputController, mouse motion through Gdx.input, frames of 1/30 s (two physics steps).
 * The default world is flat: grass at y 1, so a standing eye is at 2 + 1.6.
 */
public class PlayerTest {
	static final float EYE = 3.6f;
	static final byte FURNACE = 121, CHEST = 87, SWITCH = SwitchBlock.ID, BATTERY = 102, WATER = 2, GRASS = 1, FLOWER = 18;
	static Graphics graphics;
	static Input input;
	static MainClass game;
	static InputProcessor keys;
	static int mouseDX, mouseDY;
	static float spawnEye;
	static IWorld world;
	static Player player;
	static HoldableInventory hotbar;

	@BeforeAll
	static void startGame() {
		TestGdx.start();
		graphics = Gdx.graphics;
		input = Gdx.input;
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return 800; }
			@Override public int getHeight() { return 600; }
			@Override public float getDeltaTime() { return 1 / 30f; }
		};
		Gdx.input = new MockInput() {
			@Override public void setInputProcessor(InputProcessor processor) { keys = processor; }
			@Override public int getDeltaX() { return mouseDX; }
			@Override public int getDeltaY() { return mouseDY; }
		};
		// A fresh Bullet world, so no ground of an earlier test's world lingers.
		Physics.fullInit();
		game = new MainClass();
		game.create();
		while (!(game.getScreen() instanceof GameScreen)) game.render();
		world = GameFactory.getWorld();
		player = world.getPlayer();
		hotbar = (HoldableInventory) GameFactory.getInventoryManager().getHoldableInventory();
		// The camera starts at y 140 and falls onto the grass.
		waitUntil(() -> eye() < 10 && settled());
		spawnEye = eye();
	}

	@AfterAll
	static void restore() {
		Gdx.graphics = graphics;
		Gdx.input = input;
		// Chunks the walks unloaded were saved to the working directory; later test classes load from it.
		for (File file : new File(".").listFiles((dir, name) -> name.startsWith("chunk(")))
			file.delete();
	}

	@Test
	void playsThroughTheJob() {
		assertEquals(EYE, spawnEye, 0.05f, "lands upright on the grass from the spawn");
		standAt(0.5f, 0.5f);

		// Mouse look: 0.2 degrees per pixel; left/right about the up axis, then down.
		Physics.camera.direction.set(0, 0, -1);
		look(100, 0);
		assertEquals(-20, yaw(), 0.5f);
		look(0, 150);
		assertEquals(-0.5f, Physics.camera.direction.y, 0.01f);

		// Walk along the view, level on the grass.
		Vector3 start = Physics.camera.position.cpy();
		hold(Keys.W, 30);
		Vector3 moved = Physics.camera.position.cpy().sub(start);
		assertTrue(moved.dot(new Vector3(Physics.camera.direction.x, 0, Physics.camera.direction.z).nor()) > 1.5f, "walked " + moved);
		assertEquals(EYE, eye(), 0.1f);

		// Jump lifts and lands.
		float top = 0;
		keys.keyDown(Keys.SPACE);
		for (int i = 0; i < 60; i++) { frame(); top = Math.max(top, eye()); if (i == 1) keys.keyUp(Keys.SPACE); }
		assertTrue(top > EYE + 1, "jumped to " + top);
		assertTrue(standing());

		// Flight follows the view up, and ends in a fall back onto the grass.
		press(Keys.F);
		look(0, -400);
		hold(Keys.W, 40);
		assertTrue(eye() > EYE + 1.5f, "flew to " + eye());
		frames(10);
		float hovering = eye();
		frames(10);
		assertEquals(hovering, eye(), 0.01f);
		press(Keys.F);
		waitUntil(PlayerTest::standing);
		standAt(0.5f, 0.5f);

		// Left click breaks the aimed grass; the rebuilt mesh lets the view ray into the hole.
		Position grass = new Position(2, 1, -2);
		aim(grass, 0.5f, 1f, 0.5f);
		click(Buttons.LEFT);
		assertEquals(0, id(grass));
		waitUntil(() -> !aimsAt(grass));

		// Right click places the held block on the aimed face, one from the stack.
		fillSlot(0, FURNACE, 3);
		press(Keys.NUM_1);
		Position ground = new Position(-1, 1, -2);
		aim(ground, 0.5f, 1f, 0.5f);
		click(Buttons.RIGHT);
		assertEquals(FURNACE, id(new Position(-1, 2, -2)));
		assertEquals(2, hotbar.getAllItems().get(0).getStackSize());

		// ... and on the placed furnace opens its window; ESC closes it.
		waitUntil(() -> aimsAt(new Position(-1, 2, -2)));
		click(Buttons.RIGHT);
		assertTrue(player.isInInventory() && windowOpen("Furnace"));
		assertEquals(2, hotbar.getAllItems().get(0).getStackSize());
		press(Keys.ESCAPE);
		assertFalse(player.isInInventory() || windowOpen("Furnace"));

		// In a water column the player sinks slowly, rises on jump and walks slowly; the eye in
		// water is what turns the fog.
		for (int y = 2; y < 10; y++)
			for (int x = 4; x < 7; x++)
				world.changeBlockInWorld(new Position(x, y, 0), new BlockProvider(WATER), false);
		standAt(-3.5f, 0.5f);
		Physics.camera.direction.set(0, 0, -1);
		start = Physics.camera.position.cpy();
		hold(Keys.D, 10);
		float onLand = Physics.camera.position.dst(start);
		Physics.warpPlayer(new Vector3(5.5f, 8, 0.5f));
		frames(15);
		assertTrue(player.isInWater());
		float before = eye();
		frames(15);
		assertTrue(before - eye() < 0.5f, "sank " + (before - eye()) + " in half a second");
		hold(Keys.SPACE, 10);
		assertTrue(eye() > before, "rose to " + eye());
		waitUntil(PlayerTest::standing);
		assertTrue(player.isInWater());
		start = Physics.camera.position.cpy();
		hold(Keys.D, 10);
		assertTrue(Physics.camera.position.dst(start) < onLand / 2, "walked in water " + Physics.camera.position.dst(start));
	}

	@Test
	void rightClickOpensAChestUsesASwitchOrPlacesTheHeldBlock() {
		standAt(20.5f, 0.5f);
		world.changeBlockInWorld(new Position(21, 2, -2), new BlockProvider(CHEST));
		BlockTypes.getBlockById(SWITCH).place(world, new Position(20, 2, -3), (byte) 0);
		fillSlot(0, GRASS, 10);
		fillSlot(1, -1, 0);
		fillSlot(2, ItemTypes.Items.diamond, 1);
		press(Keys.NUM_1);

		// A chest opens its window even with a block in hand (as the furnace does).
		useOn(new Position(21, 2, -2), 0.5f, 0.5f, 1f);
		assertTrue(windowOpen("Storage Chest") && player.isInInventory());
		press(Keys.ESCAPE);
		assertEquals(0, id(new Position(21, 2, -1)));
		assertEquals(10, hotbar.getAllItems().get(0).getStackSize());

		// The hand flips a switch; any other item uses it too; a block in hand is placed instead.
		Position lever = new Position(20, 2, -3);
		press(Keys.NUM_2);
		useOn(lever, 0.5f, 0.5f, 1f);
		assertTrue(switchOn(lever));
		press(Keys.NUM_3);
		useOn(lever, 0.5f, 0.5f, 1f);
		assertFalse(switchOn(lever));
		press(Keys.NUM_1);
		useOn(lever, 0.5f, 0.5f, 1f);
		assertFalse(switchOn(lever));
		assertEquals(GRASS, id(new Position(20, 2, -2)));
		assertEquals(9, hotbar.getAllItems().get(0).getStackSize());
	}

	@Test
	void placesOnTheAimedFaceTurnedToThePlayer() {
		standAt(-17.5f, 0.5f);
		world.changeBlockInWorld(new Position(-18, 2, -2), new BlockProvider(GRASS));
		fillSlot(0, FURNACE, 2);
		fillSlot(1, SWITCH, 2);
		press(Keys.NUM_1);
		// Upright: on the top face, the top stays up and the front faces the player at +z.
		useOn(new Position(-17, 1, -2), 0.5f, 1f, 0.5f);
		assertEquals(FURNACE, id(new Position(-17, 2, -2)));
		assertEquals(Position.getOrientation(Direction.TOP, Direction.BACK), orientation(new Position(-17, 2, -2)));
		// Not upright: in front of the clicked side face its top turns out of that face, and its
		// front, flattened across that axis, up towards the player's eye.
		press(Keys.NUM_2);
		useOn(new Position(-18, 2, -2), 0.5f, 0.5f, 1f);
		assertEquals(SWITCH, id(new Position(-18, 2, -1)));
		assertEquals(Position.getOrientation(Direction.BACK, Direction.TOP), orientation(new Position(-18, 2, -1)));
		// The last one used up leaves the hand, which places nothing.
		useOn(new Position(-20, 1, -1), 0.5f, 1f, 0.5f);
		assertEquals(SWITCH, id(new Position(-20, 2, -1)));
		assertTrue(hotbar.getAllItems().get(1).isEmpty());
		useOn(new Position(-20, 1, -3), 0.5f, 1f, 0.5f);
		assertEquals(0, id(new Position(-20, 2, -3)));
	}

	@Test
	void wheelAndNumbersPickTheSlotAltAndShiftSelectAhead() {
		standAt(0.5f, 20.5f);
		press(Keys.NUM_9);
		assertEquals(8, hotbar.getSelectedIndex());
		scroll(1);
		assertEquals(0, hotbar.getSelectedIndex());
		scroll(-1);
		assertEquals(8, hotbar.getSelectedIndex());

		// SHIFT before ALT: a region with no start yet, a click does nothing.
		Physics.camera.direction.set(0, -1, -1).nor();
		keys.keyDown(Keys.SHIFT_LEFT);
		keys.keyDown(Keys.ALT_LEFT);
		click(Buttons.LEFT);
		keys.keyUp(Keys.SHIFT_LEFT);
		assertEquals(GRASS, id(new Position(0, 1, 18)));
		// ALT alone: the block the wheel-set distance ahead (down to the least, 2, then up to 3), not
		// the slot.
		for (int i = 0; i < 6; i++) scroll(1);
		scroll(-1);
		assertEquals(8, hotbar.getSelectedIndex());
		click(Buttons.LEFT);
		assertEquals(0, id(new Position(0, 1, 18)));
		// ALT+SHIFT keeps that start and stretches the region to the block 3 ahead of the turned
		// view; a click breaks the whole region.
		keys.keyDown(Keys.SHIFT_LEFT);
		look(-250, 0);
		click(Buttons.LEFT);
		keys.keyUp(Keys.SHIFT_LEFT);
		keys.keyUp(Keys.ALT_LEFT);
		frame();
		for (int x = -3; x < 2; x++)
			for (int z = 17; z < 21; z++)
				assertEquals(x < -2 || x > 0 || z < 18 || z > 19 ? GRASS : 0, id(new Position(x, 1, z)), x + "," + z);
	}

	@Test
	void altSelectedBlockIsUsedAndItsReadingsShown() throws ReflectiveOperationException {
		standAt(40.5f, 0.5f);
		BlockTypes.getBlockById(SWITCH).place(world, new Position(40, 2, -1), (byte) 0);
		BlockTypes.getBlockById(BATTERY).place(world, new Position(40, 2, 1), (byte) 0);
		fillSlot(3, ItemTypes.Items.diamond, 1);
		press(Keys.NUM_4);
		// ALT with the wheel at the least distance (2) selects the switch ahead and below; a right
		// click with an item that is no block flips it.
		keys.keyDown(Keys.ALT_LEFT);
		for (int i = 0; i < 6; i++) scroll(1);
		Physics.camera.direction.set(0, -1, -1).nor();
		click(Buttons.RIGHT);
		assertTrue(switchOn(new Position(40, 2, -1)));
		// The debug overlay shows the selected battery's voltage.
		Physics.camera.direction.set(0, -1, 1).nor();
		frame();
		keys.keyUp(Keys.ALT_LEFT);
		assertTrue(overlay().contains("\nV = 5.0\n"), overlay());
	}

	@Test
	void aRebuiltSectorMeshShowsOnlyItsOwnBlocksAndFreesTheMeshesItReplaces() {
		// Grass (collides) and a flower (does not) in a chunk far from the player, built as a block
		// change rebuilds them: both twice more, then with the flower broken.
		Chunk chunk = new Chunk(50, 50);
		chunk.setBlock(1, 1, 1, BlockTypes.getBlockById(GRASS));
		chunk.setBlock(3, 1, 1, BlockTypes.getBlockById(FLOWER));
		VoxelMesh mesh = new VoxelMesh();
		String liveMeshes = null;
		for (int build = 0; build < 4; build++) {
			if (build == 2) liveMeshes = Mesh.getManagedStatus();
			if (build == 3) chunk.setBlock(3, 1, 1, BlockTypes.getBlockById((byte) 0));
			mesh.setupMesh();
			for (int x = 1; x <= 3; x += 2) mesh.addBlock(chunk.getWorldPosition(), x, 1, 1, chunk, chunk.getBlock(x, 1, 1));
			mesh.rebuild();
			assertTrue(mesh.update());
			if (build == 2) assertEquals(liveMeshes, Mesh.getManagedStatus(), "the two new meshes replace two disposed ones");
		}
		assertNotNull(mesh.getMesh());
		assertNull(mesh.getNonCollideMesh(), "the broken flower is not drawn from an older build");
	}

	/** The debug overlay's lines, one render of every registered item. */
	@SuppressWarnings("unchecked")
	static String overlay() throws ReflectiveOperationException {
		Field renders = Debug.class.getDeclaredField("renderList");
		renders.setAccessible(true);
		StringBuilder text = new StringBuilder("\n");
		DebugItem item = new DebugItem(null, new BitmapFont()) {
			@Override public void printLine(Object... messages) {
				for (Object message : messages) text.append(message);
				text.append('\n');
			}
		};
		for (DebugItemRender render : ((Map<Integer, DebugItemRender>) renders.get(null)).values()) render.render(item);
		return text.toString();
	}

	@Test
	void aggressiveCreatureStepsLevelTowardItsTargetAndListsFindIt() {
		Creature knight = new Creature(CreatureType.KNIGHT, true);
		knight.setTranslation(0.5f, 40, 0.5f);
		knight.setTarget(new Vector3(8.5f, 40, 0.5f));
		knight.update(0.1f);
		// a step of 0.1 toward the target; in the air only gravity lowers it, by 0.1
		assertEquals(0.6f, knight.translation.x, 0.001f);
		assertEquals(39.9f, knight.translation.y, 0.001f);
		List<ActorBehaviour> actors = new ArrayList<>(List.of(knight));
		assertTrue(actors.contains(knight));
		assertFalse(actors.contains(null));
		assertTrue(actors.remove(knight));
	}

	@Test
	void bodyAddedToPhysicsFallsAndRemovedGroundFreesItsShape() {
		btRigidBody body = new btRigidBody(1, new btDefaultMotionState(new Matrix4().setToTranslation(100, 50, 100)), new btSphereShape(0.5f), new Vector3(1, 1, 1));
		Physics.addRigidBody(body);
		frames(10);
		assertTrue(body.getWorldTransform().getTranslation(new Vector3()).y < 49.9f, "a dynamic body falls");
		Physics.getCollisionWorld().removeRigidBody(body);
		body.dispose();

		Mesh mesh = new Mesh(true, 3, 3, VertexAttribute.Position());
		mesh.setVertices(new float[] {0, 0, 0, 1, 0, 0, 0, 0, 1});
		mesh.setIndices(new short[] {0, 1, 2});
		Physics.addGroundMesh(mesh, new Matrix4().setToTranslation(100, 60, 100), false);
		btCollisionObjectArray objects = Physics.getCollisionWorld().getCollisionObjectArray();
		btCollisionShape shape = objects.atConst(objects.size() - 1).getCollisionShape();
		Physics.removeMesh(mesh);
		assertTrue(shape.isDisposed(), "a removed ground mesh frees its shape");
		mesh.dispose();
	}

	static void frame() {
		game.render();
		try { Thread.sleep(2); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	static void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) frame();
		assertTrue(condition.getAsBoolean(), "timed out at " + Physics.camera.position);
	}

	static void press(int key) {
		hold(key, 1);
	}

	static void hold(int key, int n) {
		keys.keyDown(key);
		frames(n);
		keys.keyUp(key);
		frame();
	}

	static void click(int button) {
		keys.touchDown(400, 300, 0, button);
		frame();
		keys.touchUp(400, 300, 0, button);
		frame();
	}

	static void scroll(int amount) {
		keys.scrolled(0, amount);
		frame();
	}

	static void look(int dx, int dy) {
		mouseDX = dx;
		mouseDY = dy;
		frame();
		mouseDX = mouseDY = 0;
	}

	static void aim(Position block, float x, float y, float z) {
		Physics.camera.direction.set(block.getPosition().add(x, y, z).sub(Physics.camera.position)).nor();
		Physics.camera.update();
		waitUntil(() -> aimsAt(block));
	}

	static void useOn(Position block, float x, float y, float z) {
		aim(block, x, y, z);
		click(Buttons.RIGHT);
		frames(3);
	}

	/** The view ray hits the block, as the selection box shows it. */
	static boolean aimsAt(Position block) {
		Vector3 hit = new Vector3(), normal = new Vector3();
		if (!Physics.rayPick(hit, normal, new Vector3())) return false;
		return new Position(hit.sub(normal.scl(0.5f))).getBlockPosition().equals(block.getBlockPosition());
	}

	static void standAt(float x, float z) {
		Physics.warpPlayer(new Vector3(x, 4, z));
		frame();
		waitUntil(PlayerTest::standing);
	}

	static boolean standing() {
		return settled() && Math.abs(eye() - EYE) < 0.06f;
	}

	static boolean settled() {
		float y = eye();
		frame();
		return Math.abs(eye() - y) < 0.001f;
	}

	static float eye() {
		return Physics.camera.position.y;
	}

	static float yaw() {
		return (float) Math.toDegrees(Math.atan2(-Physics.camera.direction.x, -Physics.camera.direction.z));
	}

	static void fillSlot(int slot, Object what, int count) {
		ItemStack stack = hotbar.getAllItems().get(slot);
		stack.clear();
		Item item = what instanceof Item ? (Item) what : ((Number) what).intValue() < 0 ? null : ItemTypes.getItemById(((Number) what).intValue());
		if (item != null) stack.add(item, count);
	}

	static byte id(Position position) {
		return world.getBlockAtWorldPosition(position).getBlockId();
	}

	static byte orientation(Position position) {
		WorldBlockProvider provider = world.getBlockAtWorldPosition(position);
		return provider.getBlock().getOrientation(provider.getState());
	}

	static boolean switchOn(Position position) {
		return ((SwitchBlock) BlockTypes.getBlockById(SWITCH)).onOffState.get(world.getBlockAtWorldPosition(position));
	}

	static boolean windowOpen(String title) {
		for (Actor actor : ((GameScreen) game.getScreen()).getStage().getActors())
			if (actor instanceof Window && actor.hasParent() && actor.isVisible()
					&& ((Window) actor).getTitleLabel().textEquals(title))
				return true;
		return false;
	}
}
