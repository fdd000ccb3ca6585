package com.calnotra.kosmosvoxel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.PowerDistributionBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.WireBlock;
import com.calnotra.kosmosvoxel.inventory.ItemTypes;
import com.calnotra.kosmosvoxel.inventory.Items.ItemBlock;
import com.calnotra.kosmosvoxel.screen.GameScreen;
import com.calnotra.kosmosvoxel.screen.SplashScreen;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The start as DesktopLauncher runs it, headless: MainClass.create shows the splash, the splash
 * loads the game-screen assets frame by frame, registers and lists the blocks, then the game
 * screen builds the world with the player and renders.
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
}
