/*
 * Checks block registration after CraftingTest.gameData has set up the full game data. Every block
 * id a terrain BlocksSet uses must be registered. Each registered block whose class is named
 * DefaultC plus six hex digits must be tinted that colour.
 */
package com.calnotra.kosmosvoxel.block;

import com.badlogic.gdx.graphics.Color;
import com.calnotra.kosmosvoxel.crafting.CraftingTest;
import com.calnotra.kosmosvoxel.terrain.BlockParameters;
import com.calnotra.kosmosvoxel.terrain.types.BlocksSet;
import org.junit.jupiter.api.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

public class BasicBlockBundleTest {
	@Test
	void everyBlockTheTerrainSetsUseIsRegistered() throws Exception {
		CraftingTest.gameData();
		for (BlocksSet set : BlocksSet.values())
			for (BlockParameters parameters : set.getBlockParameters())
				assertNotNull(BlockTypes.getBlockById(parameters.getBlockID()), set + " uses block " + parameters.getBlockID());
	}

	@Test
	void everyDefaultColourBlockIsTintedTheColourItsNameGives() throws Exception {
		CraftingTest.gameData();
		for (Byte id : BlockTypes.getAllBlockIds()) {
			Block block = BlockTypes.getBlockById(id);
			// The whole name must match, and Color.valueOf reads the digits as RRGGBB with full
			// alpha, so DefaultCf2f2f2Block expects 0xf2/255 in red, green and blue.
			Matcher name = Pattern.compile("DefaultC(\\p{XDigit}{6})Block").matcher(block.getClass().getSimpleName());
			if (name.matches())
				assertEquals(Color.valueOf(name.group(1)), block.getTileColor(), block.getClass().getSimpleName());
		}
	}
}
