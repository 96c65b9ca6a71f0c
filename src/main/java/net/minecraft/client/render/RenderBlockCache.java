/*
 * Caches brightness, solidity and lightmap coordinates for the 3 by 3 by 3 blocks around one block
 * while that block is rendered. setupCache must run first to set the center, block and world
 * source, and it invalidates every entry when any of them change. Each getter takes offsets from
 * -1 to 1 relative to that center and computes a value only on its first request after a reset.
 */
package net.minecraft.client.render;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.core.block.Block;
import net.minecraft.core.block.BlockLeavesBase;
import net.minecraft.core.world.WorldSource;

public final class RenderBlockCache {

	private final Minecraft mc = Minecraft.getMinecraft(this);

	private static final int CACHE_RANGE = 1;
	private static final int CACHE_SIZE = CACHE_RANGE * 2 + 1;

	private final boolean[] brightnessCached = new boolean[CACHE_SIZE * CACHE_SIZE * CACHE_SIZE];
	private final float[] brightnessValue = new float[CACHE_SIZE * CACHE_SIZE * CACHE_SIZE];
	private final boolean[] opacityCached = new boolean[CACHE_SIZE * CACHE_SIZE * CACHE_SIZE];
	private final boolean[] opacityValue = new boolean[CACHE_SIZE * CACHE_SIZE * CACHE_SIZE];
	private final boolean[] lightmapCoordCached = new boolean[CACHE_SIZE * CACHE_SIZE * CACHE_SIZE];
	private final int[] lightmapCoordValue = new int[CACHE_SIZE * CACHE_SIZE * CACHE_SIZE];

	/**
	 * Starting at MAX_VALUE makes the first setupCache call at any ordinary position reset the
	 * cache.
	 */
	private int offsetX = Integer.MAX_VALUE;
	private int offsetY = Integer.MAX_VALUE;
	private int offsetZ = Integer.MAX_VALUE;

	private Block block;
	private WorldSource access;

	public void setupCache(Block block, WorldSource access, int x, int y, int z) {
		if (x != offsetX || y != offsetY || z != offsetZ || this.block != block || this.access != access) {
			this.block = block;
			this.access = access;

			// Only the flag arrays are cleared. Stale values stay in the value arrays but are
			// never read until recomputed.
			Arrays.fill(brightnessCached, false);
			Arrays.fill(opacityCached, false);
			Arrays.fill(lightmapCoordCached, false);

			offsetX = x;
			offsetY = y;
			offsetZ = z;
		}
	}

	public float getBrightness(int relX, int relY, int relZ) {
		final int x1 = relX + this.offsetX;
		final int y1 = relY + this.offsetY;
		final int z1 = relZ + this.offsetZ;
		
		// With the lightmap or fullbright on, the result is one minus the neighbor's ambient
		// occlusion strength. Empty space gives 1, and this path bypasses the cache.
		if (LightmapHelper.isLightmapEnabled() || mc.fullbright) {
			final Block block = access.getBlock(x1, y1, z1);
			if (block == null) {
				return 1F;
			}
			return 1F - block.getAmbientOcclusionStrength(access, x1, y1, z1);
		}
		// Leaves under tree shading with ambient occlusion are capped at 0.2 brightness and are
		// not cached.
		if (mc.isTreeShadingEnabled() && mc.isAmbientOcclusionEnabled() && access.getBlock(x1, y1, z1) instanceof BlockLeavesBase) {
			float brightness = access.getBrightness(x1, y1, z1, Block.lightEmission[access.getBlockId(x1, y1, z1)]);
			if (brightness > 0.2f) {
				brightness = 0.2f;
			}
			return brightness;
		}
		// Relative offsets must lie in -1..1. For example, (1, 0, -1) maps to 2*9 + 1*3 + 0 = 21.
		final int index = (relX + 1) * CACHE_SIZE * CACHE_SIZE + (relY + 1) * CACHE_SIZE + (relZ + 1);
		if (!brightnessCached[index]) {
			brightnessValue[index] = this.block.getBlockBrightness(this.access, x1, y1, z1);
			brightnessCached[index] = true;
		}
		return brightnessValue[index];
	}

	public boolean getOpacity(int relX, int relY, int relZ) {
		final int index = (relX + 1) * CACHE_SIZE * CACHE_SIZE + (relY + 1) * CACHE_SIZE + (relZ + 1);
		if (!opacityCached[index]) {
			// Reads the block's entry in Block.solid rather than computing an opacity value.
			opacityValue[index] = Block.solid[access.getBlockId(relX + this.offsetX, relY + this.offsetY, relZ + this.offsetZ)];
			opacityCached[index] = true;
		}
		return opacityValue[index];
	}

	public int getLightmapCoord(int relX, int relY, int relZ) {
		final int index = (relX + 1) * CACHE_SIZE * CACHE_SIZE + (relY + 1) * CACHE_SIZE + (relZ + 1);
		if (!lightmapCoordCached[index]) {
			// Passes the light emission of the block being rendered, not the neighbor's, to the
			// world source's lookup.
			lightmapCoordValue[index] = access.getLightmapCoord(relX + this.offsetX, relY + this.offsetY, relZ + this.offsetZ, Block.lightEmission[block.id]);
			lightmapCoordCached[index] = true;
		}
		return lightmapCoordValue[index];
	}

}
