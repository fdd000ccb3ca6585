/*
 * Checks crafting against the full game data. gameData loads the atlases, registers blocks, block
 * items and recipes, and builds the Stage and Skin that slot actors need; BasicBlockBundleTest
 * calls it too. The tests fill workbench slots directly and read the result slot, drag results out
 * through SlotSourceCraftingResult, query CraftingManager.matches with grids built by grid, and
 * poll a furnace until its output appears.
 */
package com.calnotra.kosmosvoxel.crafting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.TestGdx;
import com.calnotra.kosmosvoxel.block.BasicBlockBundle;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.extensions.energy.block.EnergyBlockBundle;
import com.calnotra.kosmosvoxel.gui.SlotActor;
import com.calnotra.kosmosvoxel.gui.SlotSourceCraftingResult;
import com.calnotra.kosmosvoxel.gui.SlotTarget;
import com.calnotra.kosmosvoxel.inventory.ItemTypes;
import com.calnotra.kosmosvoxel.inventory.ItemTypes.Items;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class CraftingTest {
	public static Stage stage;
	public static Skin skin;

	/** What the splash and game screens set up before any window opens: atlases, blocks, items, recipes, the UI skin. */
	@BeforeAll
	public static void gameData() throws Exception {
		// start returns at once after its first call, so gameData can run from several classes.
		TestGdx.start();
		Assets.init();
		Assets.Atlases.TERRAIN.load();
		Assets.Atlases.ITEMS.load();
		Assets.finishLoading();
		new BasicBlockBundle().initBlocks();
		new EnergyBlockBundle().initBlocks();
		// initBlockItems is skipped once item 120 is registered, so running gameData again, as
		// each BasicBlockBundleTest test does, does not repeat it.
		if (ItemTypes.getItemById(120) == null) ItemTypes.initBlockItems();
		CraftingManager.init();
		stage = new Stage();
		skin = new Skin(Gdx.files.internal("data/atlases/uiskin.json"));
	}

	/** Cells of a square grid of the given side: pairs of slot index and item. */
	static ItemStack[] grid(int side, Object... cells) {
		ItemStack[] slots = new ItemStack[side * side];
		for (int i = 0; i < slots.length; i++) slots[i] = new ItemStack((Item) null, 0);
		// Cells come as index and item pairs, each adding one item; grid(3, 0, rock, 3, rock) puts
		// a rock in slots 0 and 3 of 9, the top of the first column and the cell below it.
		for (int i = 0; i < cells.length; i += 2) slots[(int) cells[i]].add((Item) cells[i + 1], 1);
		return slots;
	}

	static void assertStack(Item item, int size, ItemStack stack) {
		assertSame(item, stack.getItem());
		assertEquals(size, stack.getStackSize());
	}

	@Test
	void inventoryGridGivesOneCraftingPerTake() {
		PlayerInventoryCraftingWorkbench bench = new PlayerInventoryCraftingWorkbench();
		SlotSourceCraftingResult result = new SlotSourceCraftingResult(new SlotActor(stage, skin, bench.getCraftedItemSlot()), bench);
		ItemStack target = new ItemStack((Item) null, 0);
		SlotTarget slot = new SlotTarget(new SlotActor(stage, skin, target));
		// Slots 0 and 8 are opposite corners of the grid; two gold apples and four iron ingots
		// already give six gold ingots.
		ItemStack apples = bench.getCraftingSlots().get(0), ingots = bench.getCraftingSlots().get(8);
		apples.add(Items.gold_apple, 2);
		ingots.add(Items.iron_ingot, 4);
		assertStack(Items.gold_ingot, 6, bench.getCraftedItemSlot());

		// Dropped nowhere: the result goes back and nothing is used.
		result.dragStop(null, 0, 0, 0, result.dragStart(null, 0, 0, 0), null);
		assertStack(Items.gold_ingot, 6, bench.getCraftedItemSlot());
		assertEquals(2, apples.getStackSize());

		DragAndDrop.Payload payload = result.dragStart(null, 0, 0, 0);
		// Each take moves one crafting of six ingots into the target and removes one item from
		// each filled slot (apples 2 to 1, ingots 4 to 3); the grid still matches, so the result
		// is offered again.
		result.dragStop(null, 0, 0, 0, payload, slot);
		assertStack(Items.gold_ingot, 6, target);
		assertEquals(1, apples.getStackSize());
		assertEquals(3, ingots.getStackSize());
		assertStack(Items.gold_ingot, 6, bench.getCraftedItemSlot());

		// The last apple goes: its slot frees and the grid no longer matches.
		result.dragStop(null, 0, 0, 0, result.dragStart(null, 0, 0, 0), slot);
		assertStack(Items.gold_ingot, 12, target);
		assertTrue(apples.isEmpty() && apples.getItem() == null);
		assertTrue(bench.getCraftedItemSlot().isEmpty());
	}

	@Test
	void workbenchMatchesShapedRecipeAnywhereOnItsGrid() {
		StandardCraftingWorkbench bench = new StandardCraftingWorkbench();
		// "DDD", " S ", " S " in the bottom right corner of the 5x5 grid.
		for (int i : new int[] {12, 13, 14}) bench.getCraftingSlots().get(i).add(Items.diamond, 1);
		// Slots 18 and 23 are column 3 of rows 3 and 4, below the middle one of the diamonds in
		// slots 12 to 14.
		for (int i : new int[] {18, 23}) bench.getCraftingSlots().get(i).add(Items.stick, 1);
		assertStack(Items.diamond_pickaxe, 1, bench.getCraftedItemSlot());
		// Taking one from each slot empties the grid, so the result slot clears.
		bench.TakeOneItemFromEachSlot();
		assertTrue(bench.getCraftedItemSlot().isEmpty());
	}

	@Test
	void recipeKeysDependOnShapeNotOnGridOrPlace() {
		Item rock = ItemTypes.getItemBlock(BlockTypes.getBlockById((byte) 6));
		// Shaped: " W ", " W " gives sticks wherever the column stands, on either grid.
		assertStack(Items.stick, 4, CraftingManager.matches(grid(3, 0, rock, 3, rock)));
		// Slots 0 and 3 of a 3x3, 4 and 9 here (last column, top rows) and 16 and 21 (column 1,
		// bottom rows) all form the same vertical pair.
		assertStack(Items.stick, 4, CraftingManager.matches(grid(5, 4, rock, 9, rock)));
		assertStack(Items.stick, 4, CraftingManager.matches(grid(5, 16, rock, 21, rock)));
		assertStack(Items.wood_pickaxe, 1, CraftingManager.matches(grid(5, 24, rock)));
		// The same items in another shape, or with a gap, match nothing.
		assertNull(CraftingManager.matches(grid(3, 0, rock, 1, rock)));
		// Slots 2 and 12 are column 2 of rows 0 and 2, a pair with a one-row gap; slots 0 and 6
		// below are diagonal neighbours.
		assertNull(CraftingManager.matches(grid(5, 2, rock, 12, rock)));
		assertNull(CraftingManager.matches(grid(5, 0, rock, 6, rock)));
		// Shapeless: any cells, any order.
		assertStack(Items.gold_ingot, 6, CraftingManager.matches(grid(5, 24, Items.gold_apple, 0, Items.iron_ingot)));
		assertNull(CraftingManager.matches(grid(3)));
	}

	@Test
	void furnaceSmeltsEachInputIntoAnIngot() throws Exception {
		FurnaceCraftingWorkbench furnace = new FurnaceCraftingWorkbench();
		furnace.getCraftingSlots().get(0).add(Items.bone, 1);
		int progress = 0;
		// Polls up to 300 times, 50 ms apart, about 15 seconds in all; executeRunnables runs
		// whatever was posted to the headless app on this thread, and the highest percentage seen
		// is kept.
		for (int i = 0; i < 300 && furnace.getCraftedItemSlot().isEmpty(); i++) {
			Thread.sleep(50);
			((HeadlessApplication) Gdx.app).executeRunnables();
			progress = Math.max(progress, furnace.getPercentageComplete());
		}
		// A percentage strictly between 0 and 100 shows that progress was reported partway, not
		// only at the start and the end.
		assertTrue(progress > 0 && progress < 100);
		assertStack(Items.iron_ingot, 1, furnace.getCraftedItemSlot());
		assertTrue(furnace.getCraftingSlots().get(0).isEmpty());
		assertEquals(0, furnace.getPercentageComplete());
	}
}
