/*
 * Reads one saved chunk from a compressed NBT file named from its hash, such as chunk(42).dat for
 * 42, in the working directory. The constructor opens the streams, load parses the single root
 * compound into a Chunk with its sector byte maps and per-block states, and close releases both
 * streams, so callers construct, load and then close. An IOException while reading is logged
 * through Debug and makes load return null.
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
import com.flowpowered.nbt.stream.NBTInputStream;
import com.calnotra.kosmosvoxel.block.state.BlockState;
import com.calnotra.kosmosvoxel.debug.Debug;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

class ChunkInputFile {

    private InputStream is;
    private NBTInputStream nbtIs;

    public ChunkInputFile(long hashPosition) throws FileNotFoundException {

        // A missing file throws to the caller. A bad NBT header closes the file and leaves both
        // streams null, so load() and close() then do nothing.
        String filename = "chunk(" + String.valueOf(hashPosition) + ").dat";
        is = new FileInputStream(filename);

        try {
            // The second argument turns on compressed reading in the NBT library.
            nbtIs = new NBTInputStream(is, true);
        } catch (IOException ex) {
            try {
                is.close();
            } catch (IOException closeEx) {
                Debug.consoleException(closeEx);
            }
            this.is = null;
            nbtIs = null;

            Debug.consoleException(ex);
        }
    }

    /**
     * Returns null when the streams were not opened, reading fails, or the chunk lists no sectors.
     */
    public Chunk load() {

        if (is == null || nbtIs == null) {

            return null;
        }

        byte[][] sectorMaps = null;
        List<Tag<?>> sectors = null;
        List<CompoundTag> blockStates = null;
        int position[];

        try {
            CompoundTag chunkTag = (CompoundTag) nbtIs.readTag();
            CompoundMap chunkData = chunkTag.getValue();

            sectors = ((ListTag) chunkData.get("sectors")).getValue();

            Tag<?> blockStatesTag = chunkData.get("blockStates");
            if (blockStatesTag != null && blockStatesTag instanceof ListTag) {

                blockStates = ((ListTag) blockStatesTag).getValue();
            }

            // There is one slot per sector height; sectors absent from the file stay null and are
            // passed to setupTerrain that way.
            sectorMaps = new byte[Chunk.NUMBER_OF_SECTORS][];
            for (int i = 0; i < sectorMaps.length; i++) {
                sectorMaps[i] = null;
            }

            for (int i = 0; i < sectors.size(); i++) {

                CompoundMap sector = ((CompoundTag) sectors.get(i)).getValue();

                // The byte y of each sector picks its slot, so a repeated y overwrites the earlier
                // data.
                byte index = ((ByteTag) sector.get("y")).getValue();
                ByteArrayTag sectorMap = (ByteArrayTag) sector.get("data");

                sectorMaps[index] = sectorMap.getValue();
            }

            //position
            position = ((IntArrayTag) chunkData.get("pos")).getValue();
    
        } catch (IOException ex) {

            Debug.consoleException(ex);

            return null;
        }

        // An empty sectors list yields no chunk, even when pos and block states are present.
        if (sectors == null || sectors.isEmpty()) {

            return null;
        }

        // The two entries of pos become the chunk's grid coordinates.
        Chunk chunk = new Chunk(position[0], position[1]);
        chunk.setupTerrain(sectorMaps);

        //block-states
        if (blockStates != null) {

            // Each entry names a block by its packed short position and lists typed state values;
            // entries with an unusable position or without a states list are skipped.
            for (CompoundTag blockTag : blockStates) {

                CompoundMap blockMap = blockTag.getValue();
                Position pos;
                try {

                    pos = Chunk.getPositionFromArrayLocation(((Short) blockMap.get("position").getValue()).shortValue());
                } catch (NumberFormatException ignored) {

                    continue;
                }

                Tag<?> statesTag = blockMap.get("states");
                if (statesTag instanceof ListTag == false) {

                    continue;
                }

                List<CompoundTag> states = ((ListTag) statesTag).getValue();
                BlockState blockState = new BlockState();
                for (CompoundTag state : states) {

                    CompoundMap stateMap = state.getValue();
                    // key is the state slot and val the value, while the optional cast byte is a
                    // StateTypeCast ordinal that is ignored when out of range.
                    int stateKey = ((Byte) stateMap.get("key").getValue()).byteValue();
                    Tag<?> stateValueTag = stateMap.get("val");
                    Tag<?> castTag = stateMap.get("cast");
                    StateTypeCast cast = null;
                    if (castTag != null) {

                        byte castValue = (Byte) castTag.getValue();
                        if (castValue >= 0 && castValue < StateTypeCast.values().length) {

                            cast = StateTypeCast.values()[castValue];
                        }
                    }

                    Object value = null;
                    switch (stateValueTag.getType()) {

                        case TAG_BYTE:

                            value = ((ByteTag) stateValueTag).getValue();
                            // NBT has no boolean, so a byte with cast BOOLEAN becomes false for 0
                            // and true for anything else.
                            if (cast == StateTypeCast.BOOLEAN) {
                                value = ((Byte) value).byteValue() == 0 ? Boolean.FALSE : Boolean.TRUE;
                            }
                            break;

                        case TAG_SHORT:

                            value = ((ShortTag) stateValueTag).getValue();
                            // A char is stored as a short and is restored here when cast is CHAR.
                            if (cast == StateTypeCast.CHAR) {
                                value = (char) ((Short) value).shortValue();
                            }
                            break;

                        case TAG_INT:

                            value = ((IntTag) stateValueTag).getValue();
                            break;

                        case TAG_LONG:

                            value = ((LongTag) stateValueTag).getValue();
                            break;

                        case TAG_FLOAT:

                            value = ((FloatTag) stateValueTag).getValue();
                            break;


                        case TAG_DOUBLE:

                            value = ((DoubleTag) stateValueTag).getValue();
                            break;


                        case TAG_STRING:

                            value = ((StringTag) stateValueTag).getValue();
                            break;

                        default:

                            // This continue applies to the states loop, so a value of any other
                            // tag type is dropped while the remaining states still load.
                            continue;

                    }

                    blockState.changeStateValueObject(value, stateKey);
                }

                // A block whose states all failed to decode gets no BlockState.
                if (blockState.getKeys().isEmpty() == false) {

                    chunk.setBlockState(pos, blockState);
                }
            }
        }

        return chunk;
    }

    /**
     * Does nothing if the constructor already closed the file, and closes the NBT stream before
     * the raw stream under it.
     */
    public void close() {

        if (is == null || nbtIs == null) {

            return;
        }

        try {

            nbtIs.close();
            is.close();

        } catch (IOException ex) {

            Debug.consoleException(ex);
        }
    }
}
