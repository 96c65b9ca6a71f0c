/*
 * Tests of RenderBlockCache: getBrightness's three branches, what resets the cache, and the
 * emission that the lightmap coordinate lookup is given.
 */
package net.minecraft.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.option.enums.LightmapStyle;
import net.minecraft.core.block.Block;
import net.minecraft.core.block.BlockLeavesBase;
import net.minecraft.core.world.World;
import net.minecraft.core.world.WorldType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RenderBlockCacheTest {

	private static final WorldType LINEAR = new WorldType(new float[] {0, 1 / 15f, 2 / 15f, 3 / 15f, 4 / 15f, 5 / 15f, 6 / 15f, 7 / 15f, 8 / 15f, 9 / 15f, 10 / 15f, 11 / 15f, 12 / 15f, 13 / 15f, 14 / 15f, 1});
	private static Minecraft mc;
	private static Block stone;
	private static Block torch;
	private World world;
	private RenderBlockCache cache;

	@BeforeAll
	static void openContext() {
		mc = new Minecraft();
		stone = new Block(1, true, 0);
		torch = new Block(3, false, 6);
		new BlockLeavesBase(2, false, 0);
	}

	// Torch at the center, stone east, leaves above; sky 4 block 9 west, sky 0 block 2 north.
	@BeforeEach
	void setUp() {
		world = new World(LINEAR);
		world.setBlock(0, 0, 0, torch.id);
		world.setBlock(1, 0, 0, stone.id);
		world.setBlock(0, 1, 0, 2);
		world.setLight(0, 1, 0, 12, 3);
		world.setLight(-1, 0, 0, 4, 9);
		world.setLight(0, 0, -1, 0, 2);
		mc.fullbright = false;
		mc.gameSettings.lightmapStyle.value = LightmapStyle.DISABLED;
		new LightmapHelper(mc, new WorldRenderer());
		cache = new RenderBlockCache();
		cache.setupCache(torch, world, 0, 0, 0);
	}

	@Test
	void brightnessInEachBranch() {
		// Lightmap on, or fullbright: 1 less the ambient occlusion strength, empty space 1.
		mc.gameSettings.lightmapStyle.value = LightmapStyle.DEFAULT;
		assertEquals(0f, cache.getBrightness(1, 0, 0));
		assertEquals(1f, cache.getBrightness(0, 0, 1));
		mc.gameSettings.lightmapStyle.value = LightmapStyle.DISABLED;
		mc.fullbright = true;
		assertEquals(0f, cache.getBrightness(1, 0, 0));
		mc.fullbright = false;
		// Leaves at sky 12 are capped at 0.2, but only with ambient occlusion on as well.
		mc.gameSettings.treeShading.value = true;
		mc.gameSettings.ambientOcclusion.value = true;
		assertEquals(0.2f, cache.getBrightness(0, 1, 0));
		mc.gameSettings.ambientOcclusion.value = false;
		assertEquals(12 / 15f, cache.getBrightness(0, 1, 0));
		// Otherwise the torch's brightness: its emission 6 lights the block at block light 2.
		assertEquals(9 / 15f, cache.getBrightness(-1, 0, 0));
		assertEquals(6 / 15f, cache.getBrightness(0, 0, -1));
	}

	@Test
	void brightnessAndOpacityStayCachedUntilCenterBlockOrWorldChange() {
		assertEquals(9 / 15f, cache.getBrightness(-1, 0, 0));
		assertTrue(cache.getOpacity(1, 0, 0));
		world.setLight(-1, 0, 0, 4, 3);
		world.setBlock(1, 0, 0, 0);
		cache.setupCache(torch, world, 0, 0, 0);
		assertEquals(9 / 15f, cache.getBrightness(-1, 0, 0));
		assertTrue(cache.getOpacity(1, 0, 0));
		// Stone emits nothing, so sky 4 wins.
		cache.setupCache(stone, world, 0, 0, 0);
		assertEquals(4 / 15f, cache.getBrightness(-1, 0, 0));
		assertFalse(cache.getOpacity(1, 0, 0));
		// Moved east, the offset west reads the unset center: sky 15.
		cache.setupCache(stone, world, 1, 0, 0);
		assertEquals(1f, cache.getBrightness(-1, 0, 0));
		World dark = new World(LINEAR);
		dark.setLight(0, 0, 0, 0, 0);
		cache.setupCache(stone, dark, 1, 0, 0);
		assertEquals(0f, cache.getBrightness(-1, 0, 0));
	}

	@Test
	void lightmapCoordTakesTheRenderedBlocksEmission() {
		assertEquals(LightmapHelper.getLightmapCoord(4, 9), cache.getLightmapCoord(-1, 0, 0));
		assertEquals(LightmapHelper.getLightmapCoord(0, 6), cache.getLightmapCoord(0, 0, -1));
		// Stone rendered east of the torch: the torch's own emission is not used.
		cache.setupCache(stone, world, 1, 0, 0);
		assertEquals(LightmapHelper.getLightmapCoord(15, 0), cache.getLightmapCoord(-1, 0, 0));
	}
}
