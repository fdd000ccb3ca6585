package com.calnotra.kosmosvoxel.block;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;
import com.calnotra.circuitsolver.Switch;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.BoxMesh;
import com.calnotra.kosmosvoxel.TestGdx;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.block.state.StateValueProvider.BlockUnregisteredException;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultCf2f2f2Block;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.SwitchBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.logic.OrGateBlock;
import com.calnotra.kosmosvoxel.map.Chunk;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Registration makes a block's state providers work under keys that stay the same between runs;
 * a block's render shades its faces from the light around it.
 */
public class BlockTypesTest {

	@BeforeAll
	static void loadTerrainAtlas() {
		TestGdx.start();
		Assets.init();
		Texture.setAssetManager(Assets.getAssetManager());
		Assets.Atlases.TERRAIN.load();
		Assets.finishLoading();
	}

	@Test
	void registerSwapsStateProvidersUnderStableKeys() throws Exception {
		SwitchBlock first = new SwitchBlock();
		BlockState state = new BlockState();
		assertThrows(BlockUnregisteredException.class, () -> first.onOffState.get(state));

		BlockTypes.register(first);
		assertSame(first, BlockTypes.getBlockById(SwitchBlock.ID));
		assertNull(BlockTypes.getBlockById((byte) -100));
		first.orientationState.set(state, (byte) 3);
		first.onOffState.set(state, true);
		// Keys from Block down, then by field name: what a chunk file stores.
		assertEquals("State: [orientationState = '3'] [onOffState = 'true'] ", state.toString(first));

		// The same keys in a fresh block, as in the next run reading a saved state.
		SwitchBlock second = new SwitchBlock();
		BlockTypes.register(second);
		assertEquals((byte) 3, second.orientationState.get(state));
		assertTrue(second.onOffState.get(state));
		assertEquals("switchComponentState", second.getFriendlyBlockStateName(2));

		// A package-private provider is swapped too.
		OrGateBlock gate = new OrGateBlock();
		BlockTypes.register(gate);
		assertEquals("gateState", gate.getFriendlyBlockStateName(1));
	}

	@Test
	void frontFaceCornerShadingSamplesTheDiagonalCell() {
		// A block in the dark where only the cell in front of it, up and to the right is lit: the
		// front face's top right corner takes a quarter of the tint from that diagonal.
		Chunk chunk = new Chunk(0, 0);
		chunk.setBlock(6, 6, 6, new AirBlock());
		DefaultCf2f2f2Block block = new DefaultCf2f2f2Block();
		FloatArray vertices = new FloatArray();
		assertTrue(block.getBlockRender().addBlock(5, 5, 5, chunk, block, vertices, new ShortArray()));
		// The front face is built first; corner 2 is its top right, and red is float 8 of a vertex.
		assertEquals(block.getTileColor().r / 4, vertices.get(2 * BoxMesh.VERTEX_SIZE + 8), 1e-6f);
	}

	@Test
	void defaultsAndSettingThroughProvider() throws Exception {
		SwitchBlock block = new SwitchBlock();
		BlockTypes.register(block);

		// An initializer's default is created once per state.
		BlockState state = new BlockState();
		Switch component = block.switchComponentState.get(state);
		assertNotNull(component);
		assertSame(component, block.switchComponentState.get(state));
		assertNotSame(component, block.switchComponentState.get(new BlockState()));
		assertFalse(block.onOffState.get(state));

		// Setting through a provider without state creates the state and marks it changed.
		BlockProvider provider = new BlockProvider(SwitchBlock.ID);
		block.onOffState.set(provider, true);
		assertTrue(provider.hasState());
		assertTrue(provider.isStateChanged());
		assertFalse(provider.isBlockIdChanged());
		assertTrue(block.onOffState.get(provider.getState()));

		// A provider with a state writes into that very state.
		BlockProvider held = new BlockProvider(SwitchBlock.ID, state);
		block.onOffState.modify(held, on -> !on);
		assertTrue(held.isStateChanged());
		assertSame(state, held.getState());
		assertTrue(block.onOffState.get(state));
	}
}
