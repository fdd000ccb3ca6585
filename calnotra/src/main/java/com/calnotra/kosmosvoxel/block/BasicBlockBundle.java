/*
 * Registers the game's default block types with BlockTypes, creating exactly one instance of each
 * class inside initBlocks as the BlockInitializer implementation. Block.onPlaced builds its
 * BlockProvider from getId, so that id is what gets stored in the world. Block.blockRenderSide
 * later turns a neighbour's id back into a block through BlockTypes.getBlockById, so culling and
 * opacity checks work only for types registered here. Every call runs in one fixed sequence, and
 * the order matters only for how far registration gets when a call throws.
 */
package com.calnotra.kosmosvoxel.block;

import com.badlogic.gdx.graphics.Color;
import com.calnotra.kosmosvoxel.block.types.AirBlock;
import com.calnotra.kosmosvoxel.block.types.BrickBlock;
import com.calnotra.kosmosvoxel.block.types.CSBlock;
import com.calnotra.kosmosvoxel.block.types.CSDarkBlueBlock;
import com.calnotra.kosmosvoxel.block.types.CSGrayBlock;
import com.calnotra.kosmosvoxel.block.types.CSLightBlueBlock;
import com.calnotra.kosmosvoxel.block.types.CSOrangeBlock;
import com.calnotra.kosmosvoxel.block.types.CSYellowBlock;
import com.calnotra.kosmosvoxel.block.types.CactusHFBBlock;
import com.calnotra.kosmosvoxel.block.types.CactusHRLBlock;
import com.calnotra.kosmosvoxel.block.types.CactusVBlock;
import com.calnotra.kosmosvoxel.block.types.ChestLeftBackBlock;
import com.calnotra.kosmosvoxel.block.types.ChestLeftFrontBlock;
import com.calnotra.kosmosvoxel.block.types.ChestLeftLeftBlock;
import com.calnotra.kosmosvoxel.block.types.ChestLeftRightBlock;
import com.calnotra.kosmosvoxel.block.types.ChestRightBackBlock;
import com.calnotra.kosmosvoxel.block.types.ChestRightFrontBlock;
import com.calnotra.kosmosvoxel.block.types.ChestRightLeftBlock;
import com.calnotra.kosmosvoxel.block.types.ChestRightRightBlock;
import com.calnotra.kosmosvoxel.block.types.CraftingBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultBrownBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultC1d7a00Block;
import com.calnotra.kosmosvoxel.block.types.DefaultC269e00Block;
import com.calnotra.kosmosvoxel.block.types.DefaultC296c00Block;
import com.calnotra.kosmosvoxel.block.types.DefaultC2f5400Block;
import com.calnotra.kosmosvoxel.block.types.DefaultC317638Block;
import com.calnotra.kosmosvoxel.block.types.DefaultC386c24Block;
import com.calnotra.kosmosvoxel.block.types.DefaultC3c4e03Block;
import com.calnotra.kosmosvoxel.block.types.DefaultC50923cBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultC587204Block;
import com.calnotra.kosmosvoxel.block.types.DefaultC6d8d05Block;
import com.calnotra.kosmosvoxel.block.types.DefaultC6d9d63Block;
import com.calnotra.kosmosvoxel.block.types.DefaultC8eb387Block;
import com.calnotra.kosmosvoxel.block.types.DefaultC92bd07Block;
import com.calnotra.kosmosvoxel.block.types.DefaultCaeaaaaBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultCb4be66Block;
import com.calnotra.kosmosvoxel.block.types.DefaultCbf8f00Block;
import com.calnotra.kosmosvoxel.block.types.DefaultCbfbfbfBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultCc1be9bBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultCc94e03Block;
import com.calnotra.kosmosvoxel.block.types.DefaultCd0ceceBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultCdddd4fBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultCe7a84bBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultCefeb41Block;
import com.calnotra.kosmosvoxel.block.types.DefaultCf2cf9cBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultCf2f2f2Block;
import com.calnotra.kosmosvoxel.block.types.DefaultCf3f2bbBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultCfb6305Block;
import com.calnotra.kosmosvoxel.block.types.DefaultCfe911aBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultCffc000Block;
import com.calnotra.kosmosvoxel.block.types.DefaultLightBlackBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultLightBrownBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultSalmonBlock;
import com.calnotra.kosmosvoxel.block.types.DefaultWhiteBlock;
import com.calnotra.kosmosvoxel.block.types.DoorBottomLeftBlock;
import com.calnotra.kosmosvoxel.block.types.DoorBottomRightBlock;
import com.calnotra.kosmosvoxel.block.types.DoorTopLeftBlock;
import com.calnotra.kosmosvoxel.block.types.DoorTopRightBlock;
import com.calnotra.kosmosvoxel.block.types.EarthBlock;
import com.calnotra.kosmosvoxel.block.types.FlowerRedBlock;
import com.calnotra.kosmosvoxel.block.types.FlowerYellowBlock;
import com.calnotra.kosmosvoxel.block.types.FrozenRiverBlock;
import com.calnotra.kosmosvoxel.block.types.FrozenWaterBlock;
import com.calnotra.kosmosvoxel.block.types.FrozenWaterFallBlock;
import com.calnotra.kosmosvoxel.block.types.FurnaceBlock;
import com.calnotra.kosmosvoxel.block.types.GlassBlock;
import com.calnotra.kosmosvoxel.block.types.GrassBlock;
import com.calnotra.kosmosvoxel.block.types.IceBlock;
import com.calnotra.kosmosvoxel.block.types.IceGrassBlock;
import com.calnotra.kosmosvoxel.block.types.LavaBlock;
import com.calnotra.kosmosvoxel.block.types.LeavesGreenBlock;
import com.calnotra.kosmosvoxel.block.types.LeavesGreenDarkBlock;
import com.calnotra.kosmosvoxel.block.types.LeavesGreenLightBlock;
import com.calnotra.kosmosvoxel.block.types.LeavesOrangeBlock;
import com.calnotra.kosmosvoxel.block.types.LeavesSnowBlock;
import com.calnotra.kosmosvoxel.block.types.LibraryBackBlock;
import com.calnotra.kosmosvoxel.block.types.LibraryFrontBlock;
import com.calnotra.kosmosvoxel.block.types.LibraryLeftBlock;
import com.calnotra.kosmosvoxel.block.types.LibraryRightBlock;
import com.calnotra.kosmosvoxel.block.types.LoamBlock;
import com.calnotra.kosmosvoxel.block.types.MushroomBrownBlock;
import com.calnotra.kosmosvoxel.block.types.MushroomRedBlock;
import com.calnotra.kosmosvoxel.block.types.RiverBlock;
import com.calnotra.kosmosvoxel.block.types.RockBlock;
import com.calnotra.kosmosvoxel.block.types.RockGoldBlock;
import com.calnotra.kosmosvoxel.block.types.RockySandBlock;
import com.calnotra.kosmosvoxel.block.types.RoofBlock;
import com.calnotra.kosmosvoxel.block.types.SWIBlueBlock;
import com.calnotra.kosmosvoxel.block.types.SWIOrangeBlock;
import com.calnotra.kosmosvoxel.block.types.SandBlock;
import com.calnotra.kosmosvoxel.block.types.SnowBlock;
import com.calnotra.kosmosvoxel.block.types.SnowEarthBlock;
import com.calnotra.kosmosvoxel.block.types.StoneBlock;
import com.calnotra.kosmosvoxel.block.types.StoneGrassBlock;
import com.calnotra.kosmosvoxel.block.types.StrainBlock;
import com.calnotra.kosmosvoxel.block.types.StrawBlock;
import com.calnotra.kosmosvoxel.block.types.TNTBlock;
import com.calnotra.kosmosvoxel.block.types.TorchBlock;
import com.calnotra.kosmosvoxel.block.types.WaterBlock;
import com.calnotra.kosmosvoxel.block.types.WaterFallBlock;
import com.calnotra.kosmosvoxel.block.types.water.WaterFluidBlockLevel1;
import com.calnotra.kosmosvoxel.block.types.water.WaterFluidBlockLevel2;
import com.calnotra.kosmosvoxel.block.types.water.WaterFluidBlockLevel3;
import com.calnotra.kosmosvoxel.block.types.water.WaterFluidBlockLevel4;
import com.calnotra.kosmosvoxel.block.types.water.WaterFluidBlockLevel5;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.utils.Utils;

/**
 * Builds all default pack of blocks.
 */
public class BasicBlockBundle implements BlockInitializer {
    /**
     * Registers every default block type with BlockTypes, one instance each. Block.getId is
     * documented as unique, so each class listed here is expected to return an id of its own. A
     * new block type only becomes available once its class is added to this list.
     */
    public void initBlocks() {
        // All registrations share one try block. If any constructor or register call throws, every
        // block after it in this list stays unregistered. The method still returns normally after
        // logging, so the caller cannot tell how far registration got.
        try {
            // Air is registered first. Block.blockRenderSide compares a neighbour's id with
            // AirBlock.ID before any registry lookup, so faces next to air are shown without
            // consulting BlockTypes. Block.onBreak writes AirBlock.ID into the world, so every
            // broken block leaves a cell of this type behind, and this type must resolve whenever
            // other code looks that id up.
            BlockTypes.register(new AirBlock());
            // Each line constructs a fresh instance and hands it straight to BlockTypes.register.
            // This class keeps no reference to it, so any per-type flag such as opacity, hitable
            // or playerCollide must be set inside the block's own constructor or class.
            BlockTypes.register(new BrickBlock());
            BlockTypes.register(new CSBlock());
            BlockTypes.register(new CSGrayBlock());
            BlockTypes.register(new CSLightBlueBlock());
            BlockTypes.register(new CSDarkBlueBlock());
            BlockTypes.register(new CSOrangeBlock());
            BlockTypes.register(new CSYellowBlock());
            BlockTypes.register(new EarthBlock());
            BlockTypes.register(new FlowerRedBlock());
            BlockTypes.register(new FlowerYellowBlock());
            BlockTypes.register(new GrassBlock());
            BlockTypes.register(new MushroomBrownBlock());
            BlockTypes.register(new MushroomRedBlock());
            BlockTypes.register(new RockBlock());
            BlockTypes.register(new RockGoldBlock());
            BlockTypes.register(new RockySandBlock());
            BlockTypes.register(new SandBlock());
            BlockTypes.register(new SnowEarthBlock());
            BlockTypes.register(new StoneBlock());
            BlockTypes.register(new StoneGrassBlock());
            BlockTypes.register(new StrainBlock());
            BlockTypes.register(new StrawBlock());
            BlockTypes.register(new SWIBlueBlock());
            BlockTypes.register(new SWIOrangeBlock());
            BlockTypes.register(new TNTBlock());
            // Block.onHit ignores the hit item and breaks any block whose hitable flag is true.
            // Terrain types like this one therefore break in a single hit unless their class sets
            // setHitable(false).
            BlockTypes.register(new WaterBlock());
            BlockTypes.register(new IceBlock());
            BlockTypes.register(new IceGrassBlock());
            BlockTypes.register(new SnowBlock());
            BlockTypes.register(new LavaBlock());
            BlockTypes.register(new TorchBlock());
            // The three cactus variants are separate registrations, so each needs a distinct id.
            BlockTypes.register(new CactusVBlock());
            BlockTypes.register(new CactusHFBBlock());
            BlockTypes.register(new CactusHRLBlock());
            // The leaf colours are five separate ids. Block.blockRenderSide hides a shared face
            // between non-opaque neighbours only when the ids match. So if a leaf type's opacity
            // stays below 1, a green leaf next to an orange leaf still draws the face between
            // them, while two green leaves do not.
            BlockTypes.register(new LeavesGreenBlock());
            BlockTypes.register(new LeavesOrangeBlock());
            BlockTypes.register(new LeavesGreenLightBlock());
            BlockTypes.register(new LeavesGreenDarkBlock());
            BlockTypes.register(new LeavesSnowBlock());
            // The door is four separate types, one per quarter: bottom and top, each split into
            // left and right. Each quarter is a block of its own with its own id.
            BlockTypes.register(new DoorBottomLeftBlock());
            BlockTypes.register(new DoorBottomRightBlock());
            BlockTypes.register(new DoorTopLeftBlock());
            BlockTypes.register(new DoorTopRightBlock());
            // Glass follows the same culling rule as the other blocks. If its opacity stays below
            // 1, Block.isOpaque is false, and faces of other blocks behind it keep being drawn.
            // Adjacent glass cells skip their shared face only because they carry the same id.
            BlockTypes.register(new GlassBlock());
            BlockTypes.register(new RoofBlock());
            // Each facing of the library, and of both chest halves below, is registered as its own
            // type. Front, right, back and left therefore each carry a distinct id.
            BlockTypes.register(new LibraryFrontBlock());
            BlockTypes.register(new LibraryBackBlock());
            BlockTypes.register(new LibraryRightBlock());
            BlockTypes.register(new LibraryLeftBlock());
            // Eight chest registrations follow, four facings for the left half and four for the
            // right half. Block.onPlaced writes an orientation byte into the state only when a
            // type's orientation flag is set, so these facings stay distinct even for types that
            // keep no orientation state.
            BlockTypes.register(new ChestLeftFrontBlock());
            BlockTypes.register(new ChestLeftRightBlock());
            BlockTypes.register(new ChestLeftBackBlock());
            BlockTypes.register(new ChestLeftLeftBlock());
            BlockTypes.register(new ChestRightFrontBlock());
            BlockTypes.register(new ChestRightRightBlock());
            BlockTypes.register(new ChestRightBackBlock());
            BlockTypes.register(new ChestRightLeftBlock());
            // River and waterfall come before the five fluid levels and the frozen variants. As in
            // the rest of the list, the id each type uses comes from its own getId, so this order
            // decides only which types are left out if an earlier call throws.
            BlockTypes.register(new RiverBlock());
            BlockTypes.register(new WaterFallBlock());
            // The five water fluid levels are distinct types, registered lowest level first.
            BlockTypes.register(new WaterFluidBlockLevel1());
            BlockTypes.register(new WaterFluidBlockLevel2());
            BlockTypes.register(new WaterFluidBlockLevel3());
            BlockTypes.register(new WaterFluidBlockLevel4());
            BlockTypes.register(new WaterFluidBlockLevel5());
            // Frozen counterparts of the water, river and waterfall blocks registered above.
            BlockTypes.register(new FrozenWaterBlock());
            BlockTypes.register(new FrozenRiverBlock());
            BlockTypes.register(new FrozenWaterFallBlock());

            // These five take their color as a constructor argument. Color.BROWN and
            // Color.LIGHT_GRAY are libGDX constants. The others are built with
            // Utils.getColorFromRGB from three integer components, with 1.0F as the fourth
            // argument in every call.
            BlockTypes.register(new DefaultBrownBlock(Color.BROWN));
            // Block's own getTileColor returns Color.WHITE and its setTileColor ignores its
            // argument. A color passed to these constructors therefore has an effect only through
            // what these subclasses do with it. Each getColorFromRGB call builds a separate value
            // from three integer components, with the same 1.0F fourth argument used throughout.
            BlockTypes.register(new DefaultLightBrownBlock(Utils.getColorFromRGB(191, 143, 0, 1.0F)));
            BlockTypes.register(new DefaultLightBlackBlock(Color.LIGHT_GRAY));
            BlockTypes.register(new DefaultSalmonBlock(Utils.getColorFromRGB(244, 176, 132, 1.0F)));
            BlockTypes.register(new DefaultWhiteBlock(Utils.getColorFromRGB(242, 242, 242, 1.0F)));

            // Unlike the group above, these constructors take no color argument.
            BlockTypes.register(new DefaultC1d7a00Block());
            // This group registers one type per class with no constructor arguments. Like every
            // other type here, each must still return a getId distinct from all the others,
            // including those registered above.
            BlockTypes.register(new DefaultC2f5400Block());
            BlockTypes.register(new DefaultC3c4e03Block());
            BlockTypes.register(new DefaultC6d8d05Block());
            BlockTypes.register(new DefaultC6d9d63Block());
            BlockTypes.register(new DefaultC8eb387Block());
            BlockTypes.register(new DefaultC92bd07Block());
            BlockTypes.register(new DefaultC269e00Block());
            BlockTypes.register(new DefaultC296c00Block());
            BlockTypes.register(new DefaultC386c24Block());
            BlockTypes.register(new DefaultC50923cBlock());
            BlockTypes.register(new DefaultC317638Block());
            BlockTypes.register(new DefaultC587204Block());
            BlockTypes.register(new DefaultCaeaaaaBlock());
            BlockTypes.register(new DefaultCb4be66Block());
            BlockTypes.register(new DefaultCbf8f00Block());
            BlockTypes.register(new DefaultCbfbfbfBlock());
            BlockTypes.register(new DefaultCc1be9bBlock());
            BlockTypes.register(new DefaultCc94e03Block());
            BlockTypes.register(new DefaultCd0ceceBlock());
            BlockTypes.register(new DefaultCdddd4fBlock());
            BlockTypes.register(new DefaultCe7a84bBlock());
            BlockTypes.register(new DefaultCefeb41Block());
            BlockTypes.register(new DefaultCf2cf9cBlock());
            BlockTypes.register(new DefaultCf2f2f2Block());
            BlockTypes.register(new DefaultCf3f2bbBlock());
            BlockTypes.register(new DefaultCfb6305Block());
            BlockTypes.register(new DefaultCfe911aBlock());
            BlockTypes.register(new DefaultCffc000Block());

            // Furnace, crafting and loam come last, so a failure in any earlier registration
            // leaves them unregistered as well.
            BlockTypes.register(new FurnaceBlock());
            // If registration stopped early, the world can still hold ids of types missing from
            // BlockTypes. When the lookup for such an id in Block.blockRenderSide ends in a
            // NullPointerException, the method logs the id and draws the face instead of failing
            // the render.
            BlockTypes.register(new CraftingBlock());
            // Loam is the final registration. After it the try block ends, so every type listed
            // above is available once initBlocks returns without logging an exception.
            BlockTypes.register(new LoamBlock());
        } catch (Exception e) {
            // Only logs the exception; nothing is rethrown to the caller.
            Debug.consoleException(e);
        }
    }
}
