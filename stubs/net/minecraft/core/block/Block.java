/*
 * Stand-in for the game's block type: each block registers its solidity and light emission by id.
 */
package net.minecraft.core.block;

import net.minecraft.core.world.WorldSource;

public class Block {
	public static final Block[] blocksList = new Block[256];
	public static final boolean[] solid = new boolean[256];
	public static final int[] lightEmission = new int[256];

	public final int id;

	public Block(int id, boolean solid, int emission) {
		this.id = id;
		blocksList[id] = this;
		Block.solid[id] = solid;
		lightEmission[id] = emission;
	}

	public float getBlockBrightness(WorldSource source, int x, int y, int z) {
		return source.getBrightness(x, y, z, lightEmission[id]);
	}

	public float getAmbientOcclusionStrength(WorldSource source, int x, int y, int z) {
		return solid[id] ? 1.0f : 0.0f;
	}
}
