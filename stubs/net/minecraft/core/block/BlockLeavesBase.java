/*
 * Stand-in for the game's leaves, which tree shading darkens.
 */
package net.minecraft.core.block;

public class BlockLeavesBase extends Block {

	public BlockLeavesBase(int id, boolean solid, int emission) {
		super(id, solid, emission);
	}
}
