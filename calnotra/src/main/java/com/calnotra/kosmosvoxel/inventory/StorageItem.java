/*
 * Pairs a factory that creates a block's new inventory with a factory that builds the window
 * showing a given inventory.
 */
package com.calnotra.kosmosvoxel.inventory;

import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.util.function.Function;
import java.util.function.Supplier;

public class StorageItem {

	public Supplier<IInventory> StorageCreator;
	public Function<IInventory, Window> StorageActorCreator;

	public StorageItem(Supplier<IInventory> storageCreator, Function<IInventory, Window> storageActorCreator) {
		
		StorageCreator = storageCreator;
		StorageActorCreator = storageActorCreator;
	}
}
