package com.calnotra.kosmosvoxel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.PowerDistributionBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.WireBlock;
import com.calnotra.kosmosvoxel.inventory.ItemTypes;
import com.calnotra.kosmosvoxel.inventory.SpriteMeshFactory;
import com.calnotra.kosmosvoxel.inventory.Items.ItemBlock;
import com.calnotra.kosmosvoxel.screen.GameScreen;
import com.calnotra.kosmosvoxel.screen.SplashScreen;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The start as DesktopLauncher runs it, headless: MainClass.create shows the splash, the splash
 * loads the game-screen assets frame by frame, registers and lists the blocks, then the game
 * screen builds the world with the player and renders. Items in hand are drawn as models built from
 * their sprites.
 */
public class StartTest {

	@Test
	void startsFromSplashToGameScreen() {
		TestGdx.start();
		// GamePreferences writes the installation id into the working directory.
		FileHandle installation = Gdx.files.local("INSTALLATION");
		boolean hadInstallation = installation.exists();
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		try {
			MainClass game = new MainClass();
			game.create();
			assertInstanceOf(SplashScreen.class, game.getScreen());
			assertNotNull(Assets.get(Assets.Textures.SPLASH));

			System.setOut(new PrintStream(console, true));
			for (int frame = 0; frame < 1000 && !(game.getScreen() instanceof GameScreen); frame++) {
				game.render();
			}
			System.setOut(out);
			assertInstanceOf(GameScreen.class, game.getScreen());
			assertFalse(Assets.getAssetManager().isLoaded("data/splash.png"));

			String listing = console.toString();
			for (Byte id : BlockTypes.getAllBlockIds()) {
				assertTrue(listing.contains(id + ": " + BlockTypes.getBlockById(id).getClass().getName()), "listed " + id);
			}
			assertTrue(listing.contains("1: com.calnotra.kosmosvoxel.block.types.GrassBlock"));
			assertTrue(listing.contains("100: " + WireBlock.class.getName()));
			assertTrue(listing.contains("109: " + PowerDistributionBlock.class.getName()));
			assertInstanceOf(ItemBlock.class, ItemTypes.getItemBlock(BlockTypes.getBlockById((byte) 109)));

			assertNotNull(GameFactory.getWorld().getPlayer());
			game.render();
		} finally {
			System.setOut(out);
			if (!hadInstallation) installation.delete();
		}
	}

	@Test
	void assembledSpriteModelWallsSpanOnePixelOfANonSquareRegion() throws Exception {
		TestGdx.start();
		// Two opaque pixels side by side: each is half the model wide and all of it high.
		Pixmap pixmap = new Pixmap(2, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.RED);
		pixmap.fill();
		File png = File.createTempFile("sprite", ".png");
		PixmapIO.writePNG(Gdx.files.absolute(png.getPath()), pixmap);
		pixmap.dispose();
		try {
			ModelInstance model = new SpriteMeshFactory(new TextureRegion(new Texture(Gdx.files.absolute(png.getPath())))).generateAssembledModel();
			Mesh mesh = model.model.meshes.first();
			float[] vertices = new float[mesh.getNumVertices() * mesh.getVertexSize() / 4];
			mesh.getVertices(vertices);
			int y = mesh.getVertexAttribute(VertexAttributes.Usage.Position).offset / 4 + 1;
			// The front, the back and every wall reach from the bottom edge to the top edge.
			for (int i = y; i < vertices.length; i += mesh.getVertexSize() / 4)
				assertEquals(0.5f, Math.abs(vertices[i]), 1e-6f, "y of vertex " + i / (mesh.getVertexSize() / 4));
		} finally {
			png.delete();
		}
	}
}
