/*
 * Checks inventory behaviour on the game data that CraftingTest's setup loads, using
 * CraftingTest's shared stage and skin to host the slot and chest actors. One test fills a
 * two-slot hotbar and a two-slot main inventory through InventoryManager and counts overflow
 * through an overridden throwItem; one drags stacks between slot actors through SlotSource and
 * SlotTarget; one opens and closes chest storages through StorageController's static registry and
 * reads what the shown inventory holds.
 */
package com.calnotra.kosmosvoxel.inventory;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.calnotra.kosmosvoxel.crafting.CraftingTest;
import com.calnotra.kosmosvoxel.gui.SlotActor;
import com.calnotra.kosmosvoxel.gui.SlotSource;
import com.calnotra.kosmosvoxel.gui.SlotTarget;
import com.calnotra.kosmosvoxel.gui.inventory.ChestInventoryActor;
import com.calnotra.kosmosvoxel.inventory.ItemTypes.Items;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;
import com.calnotra.kosmosvoxel.map.Position;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class InventoryTest {
	@BeforeAll
	static void gameData() throws Exception {
		CraftingTest.gameData();
	}

	@Test
	void pickedUpItemsFillTheHotbarThenTheInventoryUpToEachStackMax() {
		// A one-element array so the anonymous subclass below can add to the count of items that
		// found no room.
		int[] thrown = {0};
		InventoryManager manager = new InventoryManager(new HoldableInventory(2), new Inventory(2)) {
			@Override public void throwItem(Item item, int count) { thrown[0] += count; }
		};
		manager.getMainInventory().getAllItems().get(1).add(Items.apple, 1);
		manager.addItem(Items.iron_ingot, 20); // 16 a stack
		assertEquals(16, manager.getHoldableInventory().getAllItems().get(0).getStackSize());
		assertEquals(4, manager.getHoldableInventory().getAllItems().get(1).getStackSize());
		// Worked through: 12 of the 40 top hotbar slot 1 up to 16, 16 fill main slot 0, main slot
		// 1 already holds an apple and takes none, and the last 12 are thrown (12 + 16 + 12 = 40).
		manager.addItem(Items.iron_ingot, 40);
		assertEquals(16, manager.getHoldableInventory().getAllItems().get(1).getStackSize());
		assertEquals(16, manager.getMainInventory().getAllItems().get(0).getStackSize());
		assertEquals(1, manager.getMainInventory().getAllItems().get(1).getStackSize());
		assertEquals(12, thrown[0]);
		manager.removeHoldableItem(0, 16);
		// Taking all 16 from slot 0 empties it completely, leaving a null item rather than a stack
		// of zero iron.
		assertNull(manager.getHoldableInventory().getAllItems().get(0).getItem());
	}

	@Test
	void draggedStacksMergeUpToTheirMaxAndSwapOtherwise() {
		// The first drag meets 37 and 60 diamonds, 97 in all: the target is filled to the item's
		// max stack size and the source keeps what remains.
		ItemStack source = new ItemStack(Items.diamond, 37), same = new ItemStack(Items.diamond, 60), other = new ItemStack(Items.apple, 2);
		// Counted before any slot actor is made, so the last assertion covers building the actors
		// as well as dragging.
		int textures = Texture.getNumManagedTextures();
		SlotSource drag = new SlotSource(new SlotActor(CraftingTest.stage, CraftingTest.skin, source));
		drag.dragStop(null, 0, 0, 0, drag.dragStart(null, 0, 0, 0), new SlotTarget(new SlotActor(CraftingTest.stage, CraftingTest.skin, same)));
		assertEquals(Items.diamond.getMaxStackSize(), same.getStackSize());
		assertEquals(97 - Items.diamond.getMaxStackSize(), source.getStackSize());
		// The second drag meets apples, a different item, so the stacks swap contents: the source
		// ends with 2 apples and other holds the diamonds.
		drag.dragStop(null, 0, 0, 0, drag.dragStart(null, 0, 0, 0), new SlotTarget(new SlotActor(CraftingTest.stage, CraftingTest.skin, other)));
		assertSame(Items.apple, source.getItem());
		assertEquals(2, source.getStackSize());
		assertSame(Items.diamond, other.getItem());
		assertEquals(textures, Texture.getNumManagedTextures(), "dragging loads no textures");
	}

	@Test
	void chestKeepsItsItemsPerPositionWhenClosedAndOpenedAgain() {
		IInventory[] shown = new IInventory[1];
		// Block ids 87 and 88 each get a new Inventory per storage, and the actor factory records
		// the inventory it is shown for in shown[0], so the test can reach whichever chest is
		// open.
		StorageController.registerStorageForBlockType(new int[] {87, 88}, Inventory::new, inventory -> {
			shown[0] = inventory;
			return new ChestInventoryActor(CraftingTest.stage, inventory, new DragAndDrop(), CraftingTest.skin, new ClickListener());
		});
		Position position = new Position(1, 2, 3);
		StorageController.openBlockStorage(87, position);
		assertTrue(chestShown());
		shown[0].store(Items.diamond, 5);
		StorageController.closeAllOpenStorages();
		assertFalse(chestShown());

		// Reopened with an equal but separate Position object, so storages are found by position
		// value; the mirrored position gets an empty inventory of its own.
		StorageController.openBlockStorage(87, new Position(1, 2, 3));
		assertEquals(5, ((Inventory) shown[0]).checkInventory(Items.diamond));
		StorageController.openBlockStorage(87, new Position(3, 2, 1));
		assertEquals(0, ((Inventory) shown[0]).checkInventory(Items.diamond));
		// Another chest block at the first place gets a new inventory.
		StorageController.openBlockStorage(88, position);
		assertEquals(0, ((Inventory) shown[0]).checkInventory(Items.diamond));
		StorageController.closeAllOpenStorages();
		assertFalse(chestShown());
	}

	/**
	 * True while any ChestInventoryActor is on the shared stage; used to see that opening adds one
	 * and closeAllOpenStorages removes it.
	 */
	static boolean chestShown() {
		for (Actor actor : CraftingTest.stage.getActors()) if (actor instanceof ChestInventoryActor) return true;
		return false;
	}
}
