/*
 * Gate blocks use a plain default BlockRender instead of a custom one.
 */
package com.calnotra.kosmosvoxel.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;
import com.calnotra.kosmosvoxel.block.render.BlockRender;

public abstract class EnergyGateBlock extends EnergyBlock
{
	protected EnergyGateBlock(Color tileColor)
	{
		super(tileColor);

		this.blockRender = new BlockRender();
	}
}
