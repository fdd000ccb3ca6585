/*
 * Keeps a global two-way registry between integer ids and Item objects, with lookups, random picks
 * and filters over it. Plain items are registered when the nested Items class is initialized, in
 * field order, each taking the next id above 256, and are then named after their field. Block
 * items are added separately by initBlockItems, which must run after the block types exist; they
 * reuse the block's id and take the block class's simple name. All state is static, so one
 * registry serves the whole program.
 */
package com.calnotra.kosmosvoxel.inventory;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.Items.ItemBlock;
import com.calnotra.kosmosvoxel.inventory.Items.ItemFood;
import com.calnotra.kosmosvoxel.inventory.Items.ItemSword;
import com.calnotra.kosmosvoxel.inventory.Items.ItemTool;
import com.calnotra.kosmosvoxel.utils.BiIntMap;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class ItemTypes {

	/**
	 * Last id handed out; register(Item) pre-increments it, so diamond_axe gets 257, diamond_hoe
	 * 258, and so on down the Items list.
	 */
	private static int ID = 256;
	
	private static final BiIntMap<Item> items = new BiIntMap<Item>(Item.class);
	
	private static Item register(Item item) {
		return register(++ID, item);
	}

	private static Item register(Block block) {
		// Block items are keyed by the block's own id, which lets getItemBlock find them from a
		// Block without a separate map.
		return register(block.getId(), new ItemBlock(block));
	}
	
	private static Item register(int id, Item item) {
		items.put(id, item);

		return item;
	}

	public static Item getItemById(int itemId) {
		return items.getValue(itemId);
	}

	public static int getItemId(Item item) {
		return items.getKey(item);
	}

	public static int getNumberOfItems() {
		return items.size();
	}

	public static int[] getAllItemsIds() {
		// shrink trims the backing array to the stored count, so callers get no spare trailing
		// slots.
		return items.keysArray().shrink();
	}
	
	// Draws random items until one has a texture of at most 64 px width and is not the hand
	public static Item getRandomTexturedItem() {
		Array<Item> allItems = items.valuesArray();
		// MathUtils.random with int bounds includes both ends, hence size - 1 as the upper bound.
		Item ret = allItems.get(MathUtils.random(0, allItems.size - 1));
		while (ret.getTexture() == null || ret.getTexture().getRegionWidth() > 64 || ret.getName().equals(Items.hand.getName()))
			ret = allItems.get(MathUtils.random(0, allItems.size - 1));
		return ret;
	}
	
	public static Item getRandomItem() {
		Array<Item> allItems = items.valuesArray();
		return allItems.get(MathUtils.random(0, allItems.size - 1));
	}
	
	public static Item getItemBlock(Block block) {
		return items.getValue(block.getId());
	}
	
	public static List<ItemBlock> getAllItemBlocks() {
		// Items are selected by runtime type, so only those created as ItemBlock appear, in
		// registry order.
		return Arrays.stream(items.valuesArray().shrink())
			.filter(ItemBlock.class::isInstance)
			.map(ItemBlock.class::cast)
			.collect(Collectors.toList());
	}
	
	public static Item getRandomItemBlock() {
		List<ItemBlock> blocks = getAllItemBlocks();
		return blocks.get(MathUtils.random(0, blocks.size() - 1));
	}

	public static Item getItemByName(String name) {
		// Linear scan in registry order; returns the first item with that name, or null when none
		// matches.
		Optional<Item> o = Arrays.stream(items.valuesArray().toArray()).filter(x -> x.getName().equals(name)).findFirst();
		return o.isPresent() ? o.get() : null;
	}
	
	public static class Items {
		
		/**
		 * Static fields initialize in textual order, so the ids follow this list from top to
		 * bottom.
		 */
		public static final Item diamond_axe = register(new ItemTool());
		public static final Item diamond_hoe = register(new ItemTool());
		public static final Item diamond_pickaxe = register(new ItemTool());
		public static final Item diamond_shovel = register(new ItemTool());
		public static final Item diamond_sword = register(new ItemSword());
		public static final Item gold_axe = register(new ItemTool());
		public static final Item gold_hoe = register(new ItemTool());
		public static final Item gold_pickaxe =  register(new ItemTool());
		public static final Item gold_shovel = register(new ItemTool());
		public static final Item gold_sword = register(new ItemSword());
		public static final Item iron_axe = register(new ItemTool());
		public static final Item iron_hoe = register(new ItemTool());
		public static final Item iron_pickaxe = register(new ItemTool());
		public static final Item iron_shovel = register(new ItemTool());
		public static final Item iron_sword = register(new ItemSword());
		public static final Item stone_axe = register(new ItemTool());
		public static final Item stone_hoe = register(new ItemTool());
		public static final Item stone_pickaxe = register(new ItemTool());
		public static final Item stone_shovel = register(new ItemTool());
		public static final Item stone_sword = register(new ItemSword());
		public static final Item wood_axe = register(new ItemTool());
		public static final Item wood_hoe = register(new ItemTool());
		public static final Item wood_pickaxe = register(new ItemTool());
		public static final Item wood_shovel = register(new ItemTool());
		public static final Item wood_sword = register(new ItemSword());

		public static final Item stick = register(new ItemTool(32));

		public static final Item apple = register(new ItemFood(10));
		public static final Item gold_apple = register(new ItemFood(50));
		public static final Item bread = register(new ItemFood(20));
		public static final Item hand = register(new Item());

		public static final Item gold_ingot = register(new Item(16));
		public static final Item iron_ingot = register(new Item(16));
		public static final Item diamond = register(new Item());
		public static final Item bone = register(new Item());
		
		public static final Item ruby = register(new Item());

		static {
			// Runs after every field above has been assigned, because static initializers execute
			// in order, so each item gets its field name: gold_apple becomes "gold_apple".
			setItemNamesByField();
		}

	private static void setItemNamesByField() {
		
		// getDeclaredFields covers only the fields of Items, so block items are not touched here;
		// field.get(null) works because every field is static.
		Field[] fields = ItemTypes.Items.class.getDeclaredFields();
		try {
			for (Field field : fields) {
				Object o = field.get(null);
				if (o instanceof Item) {
					((Item)o).setName(field.getName());
				}
			}
		} catch (IllegalAccessException e) {
			// An access failure ends the loop, leaving the later items unnamed, and is only
			// logged.
			Debug.consoleException(e);
		}
	}
}
	
	public static void initBlockItems() {
		// Registration must come first, because naming walks the list of registered ItemBlocks.
		registerBlockItems();		
		setItemBlockNames();
	}
	
	private static void registerBlockItems() {
		Byte[] blocksIDs = BlockTypes.getAllBlockIds();
		for (Byte blockID : blocksIDs) {
			// One ItemBlock per block type, wrapping the block object returned for that id.
			register(BlockTypes.getBlockById(blockID));
		}
	}
	
	private static void setItemBlockNames() {
		List<ItemBlock> blocks = getAllItemBlocks();
		for (ItemBlock ib : blocks) {
			// Every registered ItemBlock is renamed to its block's class simple name.
			ib.setName(ib.block.getClass().getSimpleName());
		}
	}
}
