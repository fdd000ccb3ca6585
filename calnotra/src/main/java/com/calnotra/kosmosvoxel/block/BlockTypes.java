package com.calnotra.kosmosvoxel.block;

import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.block.state.IStateModifier;
import com.calnotra.kosmosvoxel.block.state.StateValue;
import com.calnotra.kosmosvoxel.block.state.StateValueProvider;
import com.calnotra.kosmosvoxel.map.BuildingPlace;
import com.calnotra.kosmosvoxel.map.World;
import com.calnotra.kosmosvoxel.map.generators.BuildingGenerator;
import com.calnotra.kosmosvoxel.map.generators.RiverGenerator;
import com.calnotra.kosmosvoxel.map.generators.TreeGenerator;
import com.calnotra.kosmosvoxel.terrain.Biome;
import com.calnotra.kosmosvoxel.terrain.types.BlocksSet;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Registry of all block types by their signed byte id, and the terrain rules that pick a block
 * for a world position.
 */
public class BlockTypes {

    private static final byte AIR = 0;
    private static final byte GRASS = 1;
    private static final byte WATER = 2;
    private static final byte ROCK = 6;
    private static final byte FROZEN_WATER = 97;

    /**
     * Indexed by the id as unsigned value, so id -1 sits at 255.
     */
    private static final Block[] blocks = new Block[256];

    /**
     * Working provider swapped in at registration. It stores its value in a BlockState under its
     * key.
     */
    private static class KeyedStateValueProvider<T> extends StateValueProvider<T> {

        private final int key;

        private KeyedStateValueProvider(StateValueProvider<T> stateValueProv, int key) {
            super(stateValueProv);
            this.key = key;
        }

        private T newDefault() {
            return initializer != null ? initializer.getDefault() : defaultValue;
        }

        @Override
        public T get(BlockProvider blockProv) {
            return get(blockProv.getState());
        }

        @Override
        public void set(BlockProvider blockProv, T value) {
            set(blockProv.changeState(), value);
        }

        @Override
        public void modify(BlockProvider blockProv, IStateModifier<T> modifier) {
            modify(blockProv.changeState(), modifier);
        }

        /**
         * A missing value gives the default. A default from an initializer is stored in the
         * state, so it is created once per state; without a state a new one is made on each call.
         */
        @Override
        @SuppressWarnings("unchecked")
        public T get(BlockState blockState) {
            if (blockState == null) {
                return newDefault();
            }
            if (blockState.getStateValue(key) == null && initializer != null) {
                initialize(blockState);
            }
            StateValue<?> value = blockState.getStateValue(key);
            return value == null ? defaultValue : (T) value.get();
        }

        @Override
        public void set(BlockState blockState, T value) {
            blockState.changeStateValueObject(value, key);
        }

        @Override
        public void modify(BlockState blockState, IStateModifier<T> modifier) {
            set(blockState, modifier.modify(get(blockState)));
        }

        @Override
        public BlockState initialize(BlockState blockState) {
            return blockState.with(new StateValue<T>().set(newDefault()), key);
        }
    }

    /**
     * Registers the block under its id, replacing a block registered before with the same id.
     * Every StateValueProvider field of the block (declared in its class or any superclass) is
     * replaced by a working one. Keys follow the class hierarchy from Block down, then the field
     * names in alphabetical order, so they stay the same between runs; the field names become the
     * block's friendly state names.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void register(Block block) throws IllegalAccessException {
        LinkedList<Class<?>> hierarchy = new LinkedList<>();
        for (Class<?> c = block.getClass(); c != Object.class; c = c.getSuperclass()) {
            hierarchy.addFirst(c);
        }

        List<String> names = new ArrayList<>();
        for (Class<?> c : hierarchy) {
            Field[] fields = c.getDeclaredFields();
            Arrays.sort(fields, Comparator.comparing(Field::getName));
            for (Field field : fields) {
                if (Modifier.isStatic(field.getModifiers()) || !StateValueProvider.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(block, new KeyedStateValueProvider((StateValueProvider) field.get(block), names.size()));
                names.add(field.getName());
            }
        }
        block.friendlyBlockStateNames = names.toArray(new String[0]);

        blocks[block.getId() & 0xFF] = block;
    }

    /**
     * @return the block registered under id, or null
     */
    public static Block getBlockById(byte id) {
        return blocks[id & 0xFF];
    }

    /**
     * @return a new array of the registered ids, in unsigned order
     */
    public static Byte[] getAllBlockIds() {
        List<Byte> ids = new ArrayList<>();
        for (Block block : blocks) {
            if (block != null) {
                ids.add(block.getId());
            }
        }
        return ids.toArray(new Byte[0]);
    }

    /**
     * Plain terrain: solid where y is at or below the terrain height, grass on the top layer and
     * rock under it. Above the terrain is water up to World.WATER_LEVEL, then air.
     */
    public static Block getBlockByHeight(float x, float y, float z, float height) {
        if (y > height) {
            return getBlockAboveTerrain(y, WATER);
        }
        return getBlockById(y + 1 > height ? GRASS : ROCK);
    }

    /**
     * Biome terrain. In order: a building on the spot (where it keeps no terrain; under its floor
     * the terrain stays where solid and the foundation fills the rest), with useGenerators a river
     * and then a tree block, then the biome's block for temperature and height. Above the terrain
     * is water up to World.WATER_LEVEL (frozen in a frozen biome), then air.
     *
     * @param useGenerators false while the tree and river generators build their maps
     */
    public static Block getBlockByHeightAndTemperature(float x, float y, float z, float height, int temperature, Biome biome, boolean useGenerators) {
        BuildingPlace buildingPlace = BuildingGenerator.getBuildingPlace(x, z, height, biome.getTerrainType());
        if (buildingPlace != null) {
            byte id = buildingPlace.getBuildingBlock((int) x, (int) y, (int) z);
            if (id != -1 && !(buildingPlace.isUnder((int) y) && y <= height)) {
                return getBlockById(id);
            }
        }

        if (useGenerators) {
            Byte id = RiverGenerator.getRiverBlock(x, y, z);
            if (id == null) {
                id = TreeGenerator.getTreeBlock(x, y, z);
            }
            if (id != null) {
                return getBlockById(id);
            }
        }

        if (y > height) {
            return getBlockAboveTerrain(y, biome.getBiomeType().isFrozen() ? FROZEN_WATER : WATER);
        }
        return getBlockById(biome.getBlockByTemperatureAndHeight(temperature, (int) height));
    }

    /**
     * Humidity terrain: solid blocks come from BlocksSet.HUMIDITY_SET by temperature and humidity.
     * Above the terrain is water up to World.WATER_LEVEL, then air.
     */
    public static Block getBlockByTemperatureAndHumidity(float x, float y, float z, float height, int temperature, int humidity) {
        if (y > height) {
            return getBlockAboveTerrain(y, WATER);
        }
        return getBlockById(BlocksSet.HUMIDITY_SET.getBlock(temperature, humidity));
    }

    private static Block getBlockAboveTerrain(float y, byte waterId) {
        return getBlockById(y <= World.WATER_LEVEL ? waterId : AIR);
    }
}
