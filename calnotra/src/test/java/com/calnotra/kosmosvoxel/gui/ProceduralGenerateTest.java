/*
 * Drives the real game class through two startups and a click on the procedural settings window's
 * Generate button, then checks the world that click produced. The one-time setup stores the flat
 * world, the generated world and the spawn camera position in static fields that all three tests
 * read, so every test depends on that setup having finished. awaitReadyChunk polls chunk readiness
 * by running the world's chunk update around the spawn, start renders frames until the game screen
 * is up, and find and click walk the scene2d actor tree and fire its click listeners directly.
 */
package com.calnotra.kosmosvoxel.gui;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.MainClass;
import com.calnotra.kosmosvoxel.TestGdx;
import com.calnotra.kosmosvoxel.map.Chunk;
import com.calnotra.kosmosvoxel.map.World;
import com.calnotra.kosmosvoxel.map.generators.ModelGenerator;
import com.calnotra.kosmosvoxel.physics.Creature;
import com.calnotra.kosmosvoxel.physics.CreatureDummy;
import com.calnotra.kosmosvoxel.physics.CreatureType;
import com.calnotra.kosmosvoxel.physics.Physics;
import com.calnotra.kosmosvoxel.screen.GameScreen;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The game started headless in its default flat world and closed, which saves the chunks in view;
 * then started again, and in the procedural settings window By Biome clicked, the creature density
 * set to the maximum and Generate clicked. Files written to the working directory are deleted
 * afterwards.
 */
public class ProceduralGenerateTest {
	/**
	 * Taken in the static initializer, before the setup starts the game, so the cleanup deletes
	 * only the chunk and INSTALLATION files that appeared during this class's run and leaves older
	 * ones in place.
	 */
	private static final Set<String> filesBefore = new HashSet<>(workingFiles());
	private static World flatWorld;
	private static World world;
	private static Vector3 spawn;

	@BeforeAll
	static void startAndGenerate() throws Exception {
		TestGdx.start();
		MainClass earlier = start();
		// Copied into its own vector, so later camera movement does not shift the spawn that the
		// tests and awaitReadyChunk use.
		spawn = new Vector3(Physics.camera.position);
		// The spawn chunk must be ready before dispose, so that there is generated terrain to save
		// and the file checked just below is written.
		awaitReadyChunk((World) GameFactory.getWorld(), spawn.x, spawn.z);
		// Closed normally: the chunks in view are saved.
		earlier.dispose();
		assertTrue(new File("chunk(0).dat").exists());

		// Second startup; the world it loads is kept as flatWorld, the baseline that the Generate
		// click must replace.
		MainClass game = start();
		flatWorld = (World) GameFactory.getWorld();

		// Stays null if no ProceduralSettingsWindow is on the stage, and the setup then fails
		// inside find.
		Group window = null;
		for (Actor actor : ((GameScreen) game.getScreen()).getStage().getActors())
			if (actor instanceof ProceduralSettingsWindow) window = (Group) actor;
		for (CheckBox box : find(window, CheckBox.class))
			if (box.getText().toString().contains("By Biome")) click(box);
		List<Slider> sliders = find(window, Slider.class);
		// The creature density slider is taken to be the last one in find's depth-first order, so
		// reordering the window's widgets changes which slider is set.
		Slider creatureDensity = sliders.get(sliders.size() - 1);
		creatureDensity.setValue(creatureDensity.getMaxValue());
		for (TextButton button : find(window, TextButton.class))
			if (button.getText().toString().equals("Generate")) click(button);
		// Read only after the click, because Generate registers a new world in GameFactory; the
		// first test asserts this object differs from flatWorld.
		world = (World) GameFactory.getWorld();
	}

	@AfterAll
	static void deleteWrittenFiles() {
		// Turns flat terrain back on, since Generate turned it off (the first test asserts that),
		// so later users of the shared settings start from the flat default again.
		GameFactory.getSettings().getTerrainSettings().setFlat(true);
		for (String name : workingFiles())
			if (!filesBefore.contains(name)) new File(name).delete();
	}

	@Test
	void generateBuildsNewWorldFromTheWindowSettings() throws Exception {
		assertNotSame(flatWorld, world);
		assertFalse(GameFactory.getSettings().getTerrainSettings().isFlat());
		// The spawn chunk is generated with biome terrain (not the flat one, nor the saved file).
		Chunk chunk = awaitReadyChunk(world, spawn.x, spawn.z);
		Set<Byte> ids = new HashSet<>();
		for (int y = 0; y < Chunk.HEIGHT; y++)
			for (int x = 0; x < Chunk.WIDTH; x++)
				for (int z = 0; z < Chunk.WIDTH; z++)
					ids.add(chunk.getLocalBlockId(x, y, z));
		// Ids 0 and 1 are the flat world's air and grass, as the assertion message says; any id
		// left over shows the chunk was built by the biome generator.
		ids.removeAll(Arrays.asList((byte) 0, (byte) 1));
		assertFalse(ids.isEmpty(), "only air and grass: flat");
	}

	@Test
	void buildingWhoseRoofWouldPassTheTopIsNotBuilt() throws Exception {
		Chunk chunk = awaitReadyChunk(world, spawn.x, spawn.z);
		int x = (int) chunk.getWorldPosition().x, z = (int) chunk.getWorldPosition().z;
		// One entry per y from 58 up to Chunk.HEIGHT, so y 58 to 63 map to indices 0 to 5; the
		// array size and the loop bound only agree while the height is 64.
		byte[] before = new byte[6];
		for (int y = 58; y < Chunk.HEIGHT; y++)
			before[y - 58] = world.getBlockAtWorldPosition(x, y, z).getId();
		// Walls from 58 to 63 would leave the roof at 64, above the chunk.
		world.createBuilding(x, 58, z);
		world.getChunkManager().tryAppendMissingBlocks();
		for (int y = 58; y < Chunk.HEIGHT; y++)
			assertEquals(before[y - 58], world.getBlockAtWorldPosition(x, y, z).getId(), "y " + y);
	}

	@Test
	void creaturesOfTheGeneratedWorldAreDrawnAndFollowThePlayer() throws Exception {
		List<Creature> creatures = ModelGenerator.getCreatures(spawn);
		// Up to 3000 rounds 20 ms apart, about a minute, of chunk updates at the spawn, until
		// ModelGenerator reports creatures near it.
		for (int i = 0; i < 3000 && creatures.isEmpty(); i++) {
			world.updateChunks(spawn);
			Thread.sleep(20);
			creatures = ModelGenerator.getCreatures(spawn);
		}
		assertFalse(creatures.isEmpty());

		List<RenderableProvider> drawn = new ArrayList<>();
		PerspectiveCamera eye = new PerspectiveCamera();
		eye.position.set(spawn);
		// A ModelBatch that only records each renderable it is handed and reports a camera placed
		// at the spawn, so the test sees which creatures renderActors chose to draw.
		world.renderActors(new ModelBatch() {
			@Override
			public Camera getCamera() {
				return eye;
			}

			@Override
			public void render(RenderableProvider renderable, Environment environment) {
				drawn.add(renderable);
			}
		}, null);
		// By identity: ActorBehaviour.equals only compares with simulations.
		for (Creature creature : creatures)
			assertEquals(creature.isVisible(spawn), drawn.stream().anyMatch(d -> d == creature));

		// The world's simulation walks the creatures toward the player.
		Vector3 player = world.getPlayer().getPosition().getPosition();
		// Needs a creature more than 5 units away horizontally; get throws when there is none,
		// which fails the test before the one-second walk is measured.
		Creature far = creatures.stream().filter(c -> c.calcHorizontalDistance(player) > 5).findFirst().get();
		float distance = far.calcHorizontalDistance(player);
		Thread.sleep(1000);
		assertTrue(far.calcHorizontalDistance(player) < distance);

		// They find the blocks under them by world position, in every chunk.
		Chunk chunk = awaitReadyChunk(world, spawn.x - 16, spawn.z - 16);
		// Every block of the chunk at spawn minus 16 on x and z must read the same through the
		// world lookup at its corner plus the local offset.
		int x0 = (int) chunk.getWorldPosition().x, z0 = (int) chunk.getWorldPosition().z;
		for (int y = 0; y < Chunk.HEIGHT; y++)
			for (int x = 0; x < Chunk.WIDTH; x++)
				for (int z = 0; z < Chunk.WIDTH; z++)
					assertEquals(chunk.getLocalBlockId(x, y, z), world.getBlockAtWorldPosition(x0 + x, y, z0 + z).getId());

		// Frame by frame a knight near its target walks up to it and stops there to attack; an
		// archer wanders on.
		Vector3 target = new Vector3(spawn.x + 100, 40, spawn.z);
		// Both creatures start 6 units from the target, on opposite sides along x, at y 36, with
		// the target 100 units from the spawn along x.
		Creature knight = new Creature(new CreatureDummy(CreatureType.KNIGHT, (int) target.x + 6, 36, (int) target.z));
		Creature archer = new Creature(new CreatureDummy(CreatureType.ARCHER, (int) target.x - 6, 36, (int) target.z));
		knight.setTarget(target);
		archer.setTarget(target);
		Vector3 archerStart = new Vector3(archer.translation);
		// Frames of 0.02 s, up to 2000 of them (40 s of game time), until the knight is within 3
		// units of the target; the loop also stops there if the knight never closes in, and the
		// later assertions then fail.
		for (int frame = 0; frame < 2000 && knight.calcHorizontalDistance(target) > 3; frame++)
			knight.update(0.02f);
		Vector3 attacking = new Vector3(knight.translation);
		// 100 more frames, 2 s, for both: the knight must hold the position it stopped at (within
		// 0.001), while the archer must end 10 units from where it started.
		for (int frame = 0; frame < 100; frame++) {
			knight.update(0.02f);
			archer.update(0.02f);
		}
		assertEquals(3, knight.calcHorizontalDistance(target), 0.1);
		assertEquals(0, knight.calcHorizontalDistance(attacking), 0.001);
		assertEquals(10, archer.calcHorizontalDistance(archerStart), 0.01);
	}

	/**
	 * Runs the world's chunk update at the spawn, as each physics step does, until the chunk at x, z
	 * is ready.
	 */
	private static Chunk awaitReadyChunk(World world, float x, float z) throws InterruptedException {
		// 3000 tries 20 ms apart, about a minute. The update is always centred on the spawn,
		// whatever x and z are asked for, so only chunks in view of the spawn can ever become
		// ready here.
		for (int i = 0; i < 3000; i++) {
			world.updateChunks(spawn);
			Chunk chunk = world.getChunkManager().getChunkAtWorldPosition(x, z);
			if (chunk != null && chunk.isReady()) return chunk;
			Thread.sleep(20);
		}
		// fail always throws; its generic return type lets it stand as this method's return value.
		return fail("chunk at " + x + ", " + z + " not ready");
	}

	private static MainClass start() {
		MainClass game = new MainClass();
		game.create();
		// At most 1000 frames; the game is returned either way, so a caller that casts getScreen
		// to GameScreen fails if the screen never changed.
		for (int frame = 0; frame < 1000 && !(game.getScreen() instanceof GameScreen); frame++)
			game.render();
		return game;
	}

	private static void click(Actor actor) {
		// Calls clicked on each ClickListener with a blank event at 0, 0, skipping hit testing and
		// touch down and up; an actor that reacts to clicks through any other kind of listener is
		// not affected.
		for (EventListener listener : actor.getListeners())
			if (listener instanceof ClickListener) ((ClickListener) listener).clicked(new InputEvent(), 0, 0);
	}

	/**
	 * Depth-first with each parent checked before its children, so the list follows the order of
	 * widgets in the tree, which the setup relies on to pick the last slider.
	 */
	private static <T extends Actor> List<T> find(Group group, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) found.add(type.cast(actor));
			if (actor instanceof Group) found.addAll(find((Group) actor, type));
		}
		return found;
	}

	private static List<String> workingFiles() {
		// Matches names starting with "chunk(" and the exact name INSTALLATION, the two kinds of
		// file the cleanup compares against filesBefore.
		return Arrays.asList(new File(".").list((dir, name) -> name.startsWith("chunk(") || name.equals("INSTALLATION")));
	}
}
