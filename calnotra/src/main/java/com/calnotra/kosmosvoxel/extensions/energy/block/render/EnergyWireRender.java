/*
 * Builds the mesh for a wire block as a small cube at the block centre, plus one arm to each
 * neighbouring energy or logic block it connects to. For each box, addBlock first loads its eight
 * corners through setupSubBlockMesh and then calls the inherited checkSides, so a corner set
 * always comes just before the checkSides call that uses it. A wire neighbour gets an arm only if
 * it has exactly one wire segment in the direction from this block to it. A component neighbour
 * gets an arm only if it has exactly one terminal on the side facing back toward this block.
 */
package com.calnotra.kosmosvoxel.extensions.energy.block.render;

import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;
import com.calnotra.circuitsolver.AbstractTerminal;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.IBlock;
import com.calnotra.kosmosvoxel.block.WorldBlockProvider;
import com.calnotra.kosmosvoxel.block.render.BlockRender;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.EnergyBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.IEnergyComponentBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.IWireBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.logic.ILogicBlock;
import com.calnotra.kosmosvoxel.extensions.energy.simulation.types.helpers.WireSegment;
import com.calnotra.kosmosvoxel.map.Chunk;
import com.calnotra.kosmosvoxel.map.Position;
import com.calnotra.kosmosvoxel.map.exceptions.BlockNotFoundException;

public class EnergyWireRender extends BlockRender
{
	/**
	 * Writes the corners of an axis-aligned box, with minimum corner (x, y, z) and size w, h, d,
	 * into points. It reuses the pointVector objects rather than allocating new ones. Indices 0 to
	 * 3 lie on the z + d face and 4 to 7 on the z face.
	 */
	public void setupSubBlockMesh(float x, float y, float z, float w, float h, float d)
	{
		// front face corners (z + d)
		points[0] = pointVector0.set(x, y, z + d);
		points[1] = pointVector1.set(x + w, y, z + d);
		points[2] = pointVector2.set(x + w, y + h, z + d);
		points[3] = pointVector3.set(x, y + h, z + d);
		// back face corners (z)
		points[4] = pointVector4.set(x + w, y, z);
		points[5] = pointVector5.set(x, y, z);
		points[6] = pointVector6.set(x, y + h, z);
		points[7] = pointVector7.set(x + w, y + h, z);
	}

	/**
	 * Synchronized because every call overwrites the same shared points array, so two meshes built
	 * at once would mix their corners.
	 */
	@Override
	public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, FloatArray vertices, ShortArray
			indices)
	{
		// Coordinates are centred on the block, so the central cube spans -0.0625 to 0.0625 on
		// each axis.
		float thickness = 0.125f;
		setupSubBlockMesh(-thickness / 2, -thickness / 2, -thickness / 2, thickness, thickness, thickness);
		setupSides(block);

		checkSides(x, y, z, chunk, block, vertices, indices);

		for (Position pos : new Position(x, y, z).getAroundAttachedBlockPositions())
		{
			Block b = chunk.getBlock(pos.getIntX(), pos.getIntY(), pos.getIntZ());

			// Any other block type gets no arm.
			if (!(b instanceof EnergyBlock || b instanceof ILogicBlock))
			{
				continue;
			}

			// A BlockNotFoundException from the neighbour lookups below drops only that
			// neighbour's arm.
			try
			{
				// A unit offset, e.g. (1, 0, 0) for the neighbour at +x.
				Position dir = pos.sub(x, y, z);
				if (b instanceof IWireBlock)
				{
					Position.Direction pdir = Position.Direction.getPerpendicularFromVector3(dir.getPosition());
					WorldBlockProvider blockProv = new WorldBlockProvider(null, pos, b.getId(),
							chunk.getBlockStateSafe(pos.getIntX(), pos.getIntY(), pos.getIntZ()));
					WireSegment[] wireSegments = ((IWireBlock) b).getWireSegments(blockProv, pdir);

					// no wire segment in that direction
					if (wireSegments == null || wireSegments.length != 1)
					{
						continue;
					}
				}

				if (b instanceof IEnergyComponentBlock)
				{
					IEnergyComponentBlock component = (IEnergyComponentBlock) b;

					Position.Direction pdir = Position.Direction.getPerpendicularFromVector3(dir.getPosition());
					WorldBlockProvider blockProv = new WorldBlockProvider(null, pos, b.getId(),
							chunk.getBlockStateSafe(pos.getIntX(), pos.getIntY(), pos.getIntZ()));
					AbstractTerminal[] terminals = component.getTerminals(blockProv, pdir.getOpposite());

					if (terminals == null || terminals.length != 1)
					{
						continue;
					}
				}

				// Only the axis of dir grows. For dir (1, 0, 0): w = 0.125 + 0.375 = 0.5, while h
				// and d stay 0.125.
				float w = thickness + Math.abs((float) dir.getIntX()) * (0.5f - thickness);
				float h = thickness + Math.abs((float) dir.getIntY()) * (0.5f - thickness);
				float d = thickness + Math.abs((float) dir.getIntZ()) * (0.5f - thickness);

				// The box starts at the centre and runs to the block face. For dir x = 1 the x
				// start is -0.25 + 0.25 = 0, spanning 0 to 0.5. For x = -1 it is -0.5, spanning
				// -0.5 to 0.
				setupSubBlockMesh(-w / 2 + dir.getIntX() * w / 2, -h / 2 + dir.getIntY() * h / 2,
						-d / 2 + dir.getIntZ() * d / 2, w, h, d);
				checkSides(x, y, z, chunk, block, vertices, indices);
			}
			catch (BlockNotFoundException ignored)
			{
			}
		}

		return true;
	}
}
