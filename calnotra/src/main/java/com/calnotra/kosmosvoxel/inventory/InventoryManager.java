/*
 * Holds a player's two inventories, the holdable one and the main one, plus one crafting workbench
 * created with the manager. The setters can swap either inventory at any time, while the workbench
 * stays the same object for the manager's whole life.
 */
package com.calnotra.kosmosvoxel.inventory;

import com.calnotra.kosmosvoxel.crafting.CraftingWorkbench;
import com.calnotra.kosmosvoxel.crafting.PlayerInventoryCraftingWorkbench;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.inventory.Items.Item;

public class InventoryManager implements IInventoryManager {

	private IInventory holdableInventory;
	private IInventory mainInventory;
	private CraftingWorkbench inventoryWorkbench;
	
	public InventoryManager(IInventory holdableInventory, IInventory mainInventory) {
		this.holdableInventory = holdableInventory;
		this.mainInventory = mainInventory;
		// Each manager builds its own workbench, so managers never share crafting state.
		this.inventoryWorkbench = new PlayerInventoryCraftingWorkbench();
	}

	@Override
	public void throwItem(Item item, int count) {
		// Only logs the item's name and the count; no inventory is changed here.
		Debug.console("Throwing item: " + item.getName() + ", amount: " + count);
	}

	@Override
	public IInventory getHoldableInventory() {
		return holdableInventory;
	}

	@Override
	public IInventory getMainInventory() {
		return mainInventory;
	}

	@Override
	public CraftingWorkbench getInventoryWorkbench() {
		return inventoryWorkbench;
	}
	
	@Override
	public void setHoldableInventory(IInventory inventory) {
		this.holdableInventory = inventory;
	}
	
	@Override
	public void setMainInventory(IInventory inventory) {
		this.mainInventory = inventory;
	}
}
