/*
 * Stand-in for the game's block and light access, as the render cache reads it.
 */
package net.minecraft.core.world;

import net.minecraft.core.block.Block;

public interface WorldSource {
	Block getBlock(int x, int y, int z);

	int getBlockId(int x, int y, int z);

	float getBrightness(int x, int y, int z, int emission);

	int getLightmapCoord(int x, int y, int z, int emission);
}
