/*
 * Tracks which block types open a storage window and which inventory belongs to each world
 * position. Registration maps a block id to a StorageItem. openBlockStorage reuses the inventory
 * at a position when the block id there matches, otherwise creates and records a new one, then
 * builds a window for it. All state is static and shared.
 */
package com.calnotra.kosmosvoxel.inventory;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.calnotra.kosmosvoxel.map.Position;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Function;
import java.util.function.Supplier;

public class StorageController {

	/**
	 * Windows opened so far, all removed together by closeAllOpenStorages.
	 */
	private static ArrayList<Window> openedStorageWindows = new ArrayList<>();
	private static HashMap<Integer, StorageItem> registeredStorageTypes = new HashMap<>();
	/**
	 * Positions are matched through Position's equals and hashCode; entries outlive closed
	 * windows, so reopening shows the same inventory.
	 */
	private static HashMap<Position, StorageState> activeStorages = new HashMap<>();
	
	public static void registerStorageForBlockType(int blockId, Supplier<IInventory> storageCreator, Function<IInventory, Window> storageActorCreator) {

		registeredStorageTypes.put(blockId, new StorageItem(storageCreator, storageActorCreator));
	}	
	
	public static void registerStorageForBlockType(int[] blockIds, Supplier<IInventory> storageCreator, Function<IInventory, Window> storageActorCreator) {

		for (int blockId : blockIds) {	
			// Each id gets its own StorageItem holding the same two factories.
			registeredStorageTypes.put(blockId, new StorageItem(storageCreator, storageActorCreator));
		}
	}
	
	public static boolean isBlockRegistered(int blockId) {
		return registeredStorageTypes.containsKey(blockId);
	}
	
	public static void openBlockStorage(int blockId, Position position) {
		
		// The block id must be registered; otherwise stIt is null and the call throws
		// NullPointerException, at the latest when the window is created.
		StorageItem stIt = registeredStorageTypes.get(blockId);
		
		IInventory inventory = null;
		// check if this storage is already opened in other window

		if (activeStorages.containsKey(position))
		{			
			StorageState st = activeStorages.get(position);
			if (st.BlockId == blockId) {
				inventory = st.Inventory;
			}
		}
		
		if (inventory == null)
		{
			inventory = stIt.StorageCreator.get();
			
			// A different block id at the same position replaces the old entry, and its inventory
			// is dropped.
			activeStorages.put(position, new StorageState(blockId, inventory));
		}
		
		Window actor = stIt.StorageActorCreator.apply(inventory);
		openedStorageWindows.add(actor);
	}
	
	public static void closeAllOpenStorages() {
		for (Window w : openedStorageWindows) {
			// remove detaches the window from its stage; inventories stay in activeStorages.
			w.remove();
		}
		openedStorageWindows.clear();
	}
}
