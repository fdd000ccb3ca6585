/*
 * Keeps a static table of crafting recipes and looks up the output for a filled crafting grid. A
 * shaped recipe is keyed by the trimmed bounding box of its pattern, with the box's height and
 * width in front. A shapeless recipe is keyed by "sl-" followed by its ingredient names sorted by
 * item id. addRecipe and addShapelessRecipe build their keys the same way matches does, so a grid
 * matches when it produces an equal string. init fills the table with the built-in recipes, and a
 * later recipe with the same key replaces the earlier one.
 */
package com.calnotra.kosmosvoxel.crafting;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StringBuilder;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.block.types.RockBlock;
import com.calnotra.kosmosvoxel.inventory.ItemTypes;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.Items.ItemStack;

import java.util.Arrays;

public class CraftingManager {
    // Recipes are keyed by their encoded string form.
    private static final ObjectMap<String, ItemStack> recipes = new ObjectMap<>();
    /**
     * Reused buffer for the filled slots of one matches call. It is cleared before matches returns
     * a result or a miss, so each call starts with it empty.
     */
    private static final Array<ItemStack> tmp = new Array<>(true, 9, ItemStack.class);

    /**
     * Returns the output for the grid, or null when every slot is empty or no recipe fits. The
     * shaped key is tried first, then the shapeless key. The output is one crafting: the recipe
     * count for stackable results, else one item, as taking it uses one item from each slot.
     */
    public static ItemStack matches(ItemStack[] slots) {
        // Also collects every filled slot into tmp for the shapeless lookup. Each array element
        // must be non-null, because getItem is called on it directly.
        boolean empty = true;
        for(ItemStack slot : slots){
            if(slot.getItem() != null){
                empty = false;
                tmp.add(slot);
            }
        }
        if(empty){
            return null;
        }
        // The shaped key is built from the whole grid, whose side is the square root of its
        // length: 3 for 9 slots, 5 for 25.
        String recipe = encodeRecipe(slots);
        ItemStack recipeStack = recipes.get(recipe, null);

        if(recipeStack == null) {
            // Could be a shapeless recipe
            Arrays.sort(tmp.items, 0, tmp.size, (i1, i2) -> {
                int id1 = ItemTypes.getItemId(i1.getItem());
                int id2 = ItemTypes.getItemId(i2.getItem());
                return id1 - id2;
            });
            recipe = encodeShapelessRecipe(tmp.items);
            recipeStack = recipes.get(recipe, null);
        }

        tmp.clear();

        if (recipeStack == null) {
            return null;
        }

        if (recipeStack.isStackable()) {
            return new ItemStack(recipeStack.getItem(), recipeStack.getStackSize());
        }

        return new ItemStack(recipeStack.getItem(), 1);
    }

    /**
     * Needs at least one filled slot; matches checks this first. Only the bounding box of the
     * filled slots is written, row by row, so a shape gives the same key on the 3x3 and the 5x5
     * grid and in any place. Example with X in the centre and below it: "2x1XX".
     */
    private static String encodeRecipe(ItemStack[] slots) {
        StringBuilder sb = new StringBuilder();
        int size = (int) Math.sqrt(slots.length);
        int maxRow = 0, maxCol = 0;
        // Minimums start at size and maximums at 0, so the first filled slot sets all four bounds.
        int minRow = size, minCol = size;
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {

                Item item = slots[r * size + c] == null ? null : slots[r * size + c].getItem();

                if (item != null) {
                    minCol = c < minCol ? c : minCol;
                    minRow = r < minRow ? r : minRow;
                    maxCol = c > maxCol ? c : maxCol;
                    maxRow = r > maxRow ? r : maxRow;
                }
            }
        }

        // From here maxRow and maxCol hold the box's height and width rather than indexes. For
        // example, filled rows 0 to 2 in column 1 give 3 and 1.
        maxRow = (maxRow - minRow + 1);
        maxCol = maxCol - minCol + 1;

        for (int r = minRow; r < minRow + maxRow; r++) {
            for (int c = minCol; c < minCol + maxCol; c++) {
                Item item = slots[r * size + c] == null ? null : slots[r * size + c].getItem();
                // Empty cells inside the box are written as '-', so shapes with gaps stay
                // distinct. Names are joined with no separator.
                sb.append(item == null ? "-" : item.getName());
            }
        }

        sb.insert(0, maxRow + "x" + maxCol); // Inserting slots info (size) to make it more specific

        return sb.toString();
    }

    /**
     * Pattern rows come either as one String[] or as leading String arguments, followed by
     * char/ingredient pairs. width is the last row's length and height the row count. Characters
     * with no mapping, such as a space, become empty slots.
     */
    public static void addRecipe(ItemStack result, Object... recipeComponents) {
        String pattern = "";
        int i = 0;
        int width = 0;
        int height = 0;

        // A leading String[] is consumed as a single argument. Otherwise every String up to the
        // first non-String argument is one row.
        if (recipeComponents[i] instanceof String[]) {
            String[] strings = (String[]) recipeComponents[i++];

            for (String row : strings) {
                height++;
                width = row.length();
                pattern = pattern + row;
            }
        }
        else {
            while (recipeComponents[i] instanceof String) {
                String row = (String) recipeComponents[i++];
                height++;
                width = row.length();
                pattern = pattern + row;
            }
        }
        // Arguments after the rows must alternate Character and ingredient. An ingredient that is
        // none of Item, Block or ItemStack maps its character to null, the same as an empty slot.
        ObjectMap<Character, ItemStack> map = new ObjectMap<>();

        for (; i < recipeComponents.length; i += 2) {
            Character character = (Character)recipeComponents[i];
            ItemStack item = null;
            int itemIdx = i + 1;

            if (recipeComponents[itemIdx] instanceof Item) {
                item = new ItemStack((Item)recipeComponents[itemIdx]);
            }
            else if (recipeComponents[itemIdx] instanceof Block) {
                item = new ItemStack((Block)recipeComponents[itemIdx]);
            }
            else if (recipeComponents[itemIdx] instanceof ItemStack) {
                item = (ItemStack)recipeComponents[itemIdx];
            }

            map.put(character, item);
        }

        // Add rows x columns
        ItemStack[] items = new ItemStack[width * height];

        // Each pattern character becomes one slot in row-major order, and encodeRecipe reads the
        // result as a grid of side sqrt(width*height). For the iron pickaxe, "III", " S ", " S "
        // keeps the whole 3x3 box, giving 3x3 followed by the names of I, I, I, -, S, -, -, S, -.
        for (int l = 0; l < width * height; l++) {
            char c = pattern.charAt(l);
            items[l] = map.get(c, null);
        }

        String recipe = encodeRecipe(items);

        // Putting a recipe under an existing key replaces the earlier recipe.
        if (!recipe.isEmpty()) {
            recipes.put(recipe, result);
        }
    }

    /**
     * Takes ingredients as Item, Block or ItemStack in any order. Sorting them by item id gives
     * the same key that matches builds from tmp. An ingredient passed twice appears twice in the
     * key, so the grid must then hold it in two slots.
     */
    public static void addShapelessRecipe(ItemStack result, Object... recipeComponents) {
        ItemStack[] itemStacks = new ItemStack[recipeComponents.length];

        for(int i = 0; i < recipeComponents.length; i++) {
            ItemStack item = null;

            if (recipeComponents[i] instanceof Item) {
                item = new ItemStack((Item)recipeComponents[i]);
            }
            else if (recipeComponents[i] instanceof Block) {
                item = new ItemStack((Block)recipeComponents[i]);
            }
            else if (recipeComponents[i] instanceof ItemStack) {
                item = (ItemStack)recipeComponents[i];
            }

            itemStacks[i] = item;

        }

        Arrays.sort(itemStacks, 0, recipeComponents.length, (i1, i2) -> {
            int id1 = ItemTypes.getItemId(i1.getItem());
            int id2 = ItemTypes.getItemId(i2.getItem());
            return id1 - id2;
        });

        String recipe = encodeShapelessRecipe(itemStacks);

        if(!recipe.isEmpty()) {
            recipes.put(recipe, result);
        }
    }

    /**
     * Null slots and slots without an item are skipped, so a sparse array gives the same key as a
     * packed one. Shaped keys begin with a digit, so the "sl-" prefix keeps the two kinds apart.
     */
    public static String encodeShapelessRecipe(ItemStack[] items) {
        StringBuilder sb = new StringBuilder();
        int size = items.length;
        sb.append("sl-"); // Prefix marking a shapeless recipe

        for (int i = 0; i < size; i++) {

            Item item = items[i] == null ? null : items[i].getItem();

            if (item != null) {
                sb.append(item.getName());
            }
        }

        return sb.toString();
    }

    /**
     * Both single-ingredient shaped recipes trim to 1x1 keys. So one rock block anywhere in the
     * grid gives four wood pickaxes, one apple alone gives a diamond sword, and a rock with
     * another directly below it gives four sticks.
     */
    public static void init() {
        addRecipe(new ItemStack(ItemTypes.Items.wood_pickaxe, 4),
                "   ",
                " W ",
                "   ",
                'W', BlockTypes.getBlockById(RockBlock.ID));
        addRecipe(new ItemStack(ItemTypes.Items.stick, 4),
                "   ",
                " W ",
                " W ",
                'W', BlockTypes.getBlockById(RockBlock.ID));
        addRecipe(new ItemStack(ItemTypes.Items.iron_pickaxe),
                "III",
                " S ",
                " S ",
                'S', ItemTypes.Items.stick,
                'I', ItemTypes.Items.iron_ingot);
        addRecipe(new ItemStack(ItemTypes.Items.diamond_pickaxe),
                "DDD",
                " S ",
                " S ",
                'S', ItemTypes.Items.stick,
                'D', ItemTypes.Items.diamond);
        addRecipe(new ItemStack(ItemTypes.Items.diamond_pickaxe),
                "DDD",
                " A ",
                " A ",
                'A', ItemTypes.Items.apple,
                'D', ItemTypes.Items.diamond);
        addRecipe(new ItemStack(ItemTypes.Items.diamond_axe),
                "ID ",
                "IS ",
                " S ",
                'S', ItemTypes.Items.stick,
                'D', ItemTypes.Items.diamond,
                'I', ItemTypes.Items.gold_sword);
        addRecipe(new ItemStack(ItemTypes.Items.diamond_sword),
                " B ",
                " A ",
                "   ",
                'A', ItemTypes.Items.apple,
                'B', ItemTypes.Items.diamond);
        addRecipe(new ItemStack(ItemTypes.Items.diamond_sword),
                "   ",
                " A ",
                "   ",
                'A', ItemTypes.Items.apple);
        addRecipe(new ItemStack(ItemTypes.Items.diamond_sword),
                " D ",
                " D ",
                " S ",
                'D', ItemTypes.Items.diamond,
                'S', ItemTypes.Items.stick);

        // A gold apple and an iron ingot in any two slots, with every other slot empty, give six
        // gold ingots. This lookup runs only after the shaped lookup finds nothing.
        addShapelessRecipe(new ItemStack(ItemTypes.Items.gold_ingot, 6), ItemTypes.Items.gold_apple, ItemTypes.Items.iron_ingot);
    }
}
