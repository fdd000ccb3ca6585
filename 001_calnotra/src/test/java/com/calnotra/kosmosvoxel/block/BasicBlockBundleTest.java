package com.calnotra.kosmosvoxel.block;

import com.calnotra.kosmosvoxel.crafting.CraftingTest;
import com.calnotra.kosmosvoxel.terrain.BlockParameters;
import com.calnotra.kosmosvoxel.terrain.types.BlocksSet;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotNull;

public class BasicBlockBundleTest {
	@Test
	void everyBlockTheTerrainSetsUseIsRegistered() throws Exception {
		CraftingTest.gameData();
		for (BlocksSet set : BlocksSet.values())
			for (BlockParameters parameters : set.getBlockParameters())
				assertNotNull(BlockTypes.getBlockById(parameters.getBlockID()), set + " uses block " + parameters.getBlockID());
	}
}
