/*
 * Builds one NBT compound named "chunk" from a Chunk and writes it through streams that the
 * constructor opens. save gathers each sector's byte map, the chunk's grid position and the block
 * states of cells that have any, then writes them as a single tag. close shuts the NBT stream and
 * then the file stream. Callers construct, save, then close. Errors at every step go to
 * Debug.consoleException instead of being thrown.
 */
package com.calnotra.kosmosvoxel.map;

import com.flowpowered.nbt.ByteArrayTag;
import com.flowpowered.nbt.ByteTag;
import com.flowpowered.nbt.CompoundMap;
import com.flowpowered.nbt.CompoundTag;
import com.flowpowered.nbt.DoubleTag;
import com.flowpowered.nbt.FloatTag;
import com.flowpowered.nbt.IntArrayTag;
import com.flowpowered.nbt.IntTag;
import com.flowpowered.nbt.ListTag;
import com.flowpowered.nbt.LongTag;
import com.flowpowered.nbt.ShortTag;
import com.flowpowered.nbt.StringTag;
import com.flowpowered.nbt.Tag;
import com.flowpowered.nbt.stream.NBTOutputStream;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes one chunk to the NBT file chunk(<hash>).dat in the working directory, in the layout
 * ChunkInputFile reads.
 */
class ChunkOutputFile {

    private final Chunk chunk;
    private OutputStream os;
    private NBTOutputStream nbtOs;

    public ChunkOutputFile(Chunk chunk) {
        this.chunk = chunk;

        // A file that cannot be opened leaves both streams null, so save() and close() then do
        // nothing.
        String filename = "chunk(" + String.valueOf(Utils.hashOfPosition(chunk.getGridPosition())) + ").dat";
        try {
            // FileOutputStream truncates an existing file with the same name, so a save replaces
            // that chunk's earlier file instead of appending to it.
            os = new FileOutputStream(filename);
            // The true flag makes NBTOutputStream write the data GZIP-compressed.
            nbtOs = new NBTOutputStream(os, true);
        } catch (IOException ex) {
            os = null;
            nbtOs = null;

            Debug.consoleException(ex);
        }
    }

    public void save() {

        if (os == null || nbtOs == null) {

            return;
        }

        CompoundMap chunkData = new CompoundMap();

        // All four sectors, each under its y index.
        List<CompoundTag> sectors = new ArrayList<>();
        for (int i = 0; i < Chunk.NUMBER_OF_SECTORS; i++) {

            CompoundMap sector = new CompoundMap();
            // The sector index is stored with its data, so a reader can place each byte map by its
            // y value rather than by list order.
            sector.put(new ByteTag("y", (byte) i));
            sector.put(new ByteArrayTag("data", chunk.getSectorMap(i)));
            sectors.add(new CompoundTag("sector", sector));
        }
        chunkData.put(new ListTag<>("sectors", CompoundTag.class, sectors));

        //position
        chunkData.put(new IntArrayTag("pos", new int[] {(int) chunk.getGridPosition().x, (int) chunk.getGridPosition().y}));

        //block-states: only cells whose state keeps at least one value of a type NBT can hold
        List<CompoundTag> blockStates = new ArrayList<>();
        for (int y = 0; y < Chunk.HEIGHT; y++) {
            for (int x = 0; x < Chunk.WIDTH; x++) {
                for (int z = 0; z < Chunk.WIDTH; z++) {

                    // Cells without a state return null and add nothing to the file.
                    BlockState blockState = chunk.getLocalBlockState(x, y, z);
                    if (blockState == null) {

                        continue;
                    }

                    List<CompoundTag> states = new ArrayList<>();
                    for (int key : blockState.getKeys()) {

                        CompoundMap stateMap = valueToStateMap(blockState.getStateValueObject(key));
                        if (stateMap != null) {

                            // The key is narrowed to one byte, so key 3 is stored as 3, while keys
                            // outside -128..127 wrap around.
                            stateMap.put(new ByteTag("key", (byte) key));
                            states.add(new CompoundTag("state", stateMap));
                        }
                    }

                    // A cell whose values all gave null from valueToStateMap is left out entirely,
                    // not written with an empty states list.
                    if (states.isEmpty() == false) {

                        CompoundMap blockMap = new CompoundMap();
                        // The cell is identified by its flat index from Chunk.getLocationInArray,
                        // narrowed to a short, instead of by three coordinates.
                        blockMap.put(new ShortTag("position", (short) Chunk.getLocationInArray(x, y, z)));
                        blockMap.put(new ListTag<>("states", CompoundTag.class, states));
                        blockStates.add(new CompoundTag("block", blockMap));
                    }
                }
            }
        }

        // When no cell has a storable state, the blockStates tag is omitted rather than written as
        // an empty list.
        if (blockStates.isEmpty() == false) {

            chunkData.put(new ListTag<>("blockStates", CompoundTag.class, blockStates));
        }

        try {

            nbtOs.writeTag(new CompoundTag("chunk", chunkData));

        } catch (IOException ex) {

            Debug.consoleException(ex);
        }
    }

    /**
     * Puts value under "val", and for booleans (as a 0/1 byte) and chars (as a short) its
     * StateTypeCast ordinal under "cast". Returns null for null and for types NBT cannot hold.
     */
    private static CompoundMap valueToStateMap(Object value) {

        Tag<?> valueTag;
        // cast stays null for types that NBT has a tag for, so "cast" is written only for booleans
        // and chars.
        StateTypeCast cast = null;

        if (value instanceof Boolean b) {
            // true is stored as 1 and false as 0.
            valueTag = new ByteTag("val", (byte) (b ? 1 : 0));
            cast = StateTypeCast.BOOLEAN;
        } else if (value instanceof Character c) {
            valueTag = new ShortTag("val", (short) c.charValue());
            cast = StateTypeCast.CHAR;
        } else if (value instanceof Byte v) {
            valueTag = new ByteTag("val", v);
        } else if (value instanceof Short v) {
            valueTag = new ShortTag("val", v);
        } else if (value instanceof Integer v) {
            valueTag = new IntTag("val", v);
        } else if (value instanceof Long v) {
            valueTag = new LongTag("val", v);
        } else if (value instanceof Float v) {
            valueTag = new FloatTag("val", v);
        } else if (value instanceof Double v) {
            valueTag = new DoubleTag("val", v);
        } else if (value instanceof String v) {
            valueTag = new StringTag("val", v);
        } else {
            return null;
        }

        CompoundMap stateMap = new CompoundMap();
        stateMap.put(valueTag);
        if (cast != null) {

            // With the current order, BOOLEAN is stored as 0 and CHAR as 1.
            stateMap.put(new ByteTag("cast", (byte) cast.ordinal()));
        }
        return stateMap;
    }

    public void close() {

        if (os == null || nbtOs == null) {

            return;
        }

        try {

            // The NBT stream is closed first, so its compressed data is finished before the file
            // stream closes.
            nbtOs.close();
            os.close();

        } catch (IOException ex) {

            Debug.consoleException(ex);
        }
    }
}
