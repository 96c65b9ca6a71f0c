/*
 * Stand-in for the game's world: blocks, sky light and block light per position as its caller sets
 * them (unset: air, sky 15, block 0), with brightness looked up in its type's ramp.
 */
package net.minecraft.core.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.render.LightmapHelper;
import net.minecraft.core.block.Block;

public class World implements WorldSource {
	public int skyDarken;
	public int lightningFlicker;
	public final WorldType worldType;
	private float ambientBrightness;
	private final Map<Long, Integer> blockIds = new HashMap<>();
	private final Map<Long, Integer> skyLight = new HashMap<>();
	private final Map<Long, Integer> blockLight = new HashMap<>();

	public World(WorldType worldType) {
		this.worldType = worldType;
	}

	private static long key(int x, int y, int z) {
		return ((long) x & 0x1FFFFF) << 42 | ((long) y & 0x1FFFFF) << 21 | ((long) z & 0x1FFFFF);
	}

	public void setBlock(int x, int y, int z, int id) {
		blockIds.put(key(x, y, z), id);
	}

	public void setLight(int x, int y, int z, int sky, int block) {
		skyLight.put(key(x, y, z), sky);
		blockLight.put(key(x, y, z), block);
	}

	public void setAmbientBrightness(float ambientBrightness) {
		this.ambientBrightness = ambientBrightness;
	}

	public float getAmbientBrightness(float partialTicks) {
		return ambientBrightness;
	}

	@Override
	public Block getBlock(int x, int y, int z) {
		return Block.blocksList[getBlockId(x, y, z)];
	}

	@Override
	public int getBlockId(int x, int y, int z) {
		return blockIds.getOrDefault(key(x, y, z), 0);
	}

	@Override
	public float getBrightness(int x, int y, int z, int emission) {
		int sky = skyLight.getOrDefault(key(x, y, z), 15) - skyDarken;
		int block = blockLight.getOrDefault(key(x, y, z), 0);
		return worldType.getBrightnessRamp()[Math.max(Math.max(sky, block), emission)];
	}

	@Override
	public int getLightmapCoord(int x, int y, int z, int emission) {
		int block = blockLight.getOrDefault(key(x, y, z), 0);
		return LightmapHelper.getLightmapCoord(skyLight.getOrDefault(key(x, y, z), 15), Math.max(block, emission));
	}
}
