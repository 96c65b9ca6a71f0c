/*
 * The start: does the game's part (client with its GL context, a world, a world renderer) around
 * LightmapHelper and RenderBlockCache, runs each of their jobs and prints what they computed.
 * It extends Version to read the build metadata, which is protected.
 */
package example;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.option.enums.LightmapStyle;
import net.minecraft.client.render.LightmapHelper;
import net.minecraft.client.render.RenderBlockCache;
import net.minecraft.client.render.WorldRenderer;
import net.minecraft.core.Version;
import net.minecraft.core.block.Block;
import net.minecraft.core.block.BlockLeavesBase;
import net.minecraft.core.world.World;
import net.minecraft.core.world.WorldType;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL13;

import static org.lwjgl.opengl.GL11.*;

/**
 * Sets up one client, whose constructor makes a hidden GL context current, and one small world,
 * then runs the lightmap and block-cache jobs in sections that share that state. Settings in
 * mc.gameSettings, mc.fullbright and the world's fields are changed between calls, so each section
 * sees what the one before left. printTexels reads back whatever 2D texture is bound on the active
 * unit, and printUnits reports texture unit 1. The Minecraft constructor must run first, since
 * every GL call needs its context.
 */
public class Main extends Version {

	public static void main(String[] args) {
		Minecraft mc = new Minecraft();
		// Ramp value i / 15, so light level 9 gives brightness 0.6 and level 15 gives 1.
		float[] ramp = new float[16];
		for (int i = 0; i < 16; i++) {
			ramp[i] = i / 15.0f;
		}
		World world = new World(new WorldType(ramp));
		mc.theWorld = world;
		// Each Block constructor registers itself in Block's static tables by id, so ids must
		// differ: stone is solid with no emission, leaves are not solid, and the torch emits 6.
		Block stone = new Block(1, true, 0);
		Block leaves = new BlockLeavesBase(2, false, 0);
		Block torch = new Block(3, false, 6);
		world.setBlock(1, 0, 0, stone.id);
		world.setBlock(0, 1, 0, leaves.id);
		world.setBlock(0, 0, 0, torch.id);
		// Sky light comes before block light; positions never set read as sky 15, block 0.
		world.setLight(0, 1, 0, 12, 3);
		world.setLight(-1, 0, 0, 4, 9);
		world.setAmbientBrightness(0.2f);
		// World.getBrightness subtracts this from sky light, so the sky 4 west of the torch reads
		// as 1.
		world.skyDarken = 3;
		System.out.println("isLightmapEnabled before any helper: " + LightmapHelper.isLightmapEnabled());
		LightmapHelper lightmap = new LightmapHelper(mc, new WorldRenderer());
		RenderBlockCache cache = new RenderBlockCache();

		// The lightmap under each style, read back from the bound texture.
		lightmap.update(0);
		printTexels("DEFAULT, skyDarken 3");
		mc.gameSettings.lightmapStyle.value = LightmapStyle.COSY;
		lightmap.update(0);
		printTexels("COSY, ambient 0.2");
		world.lightningFlicker = 2;
		lightmap.update(0);
		printTexels("COSY, lightning flicker");
		// Reset so the later sections run without a flicker.
		world.lightningFlicker = 0;
		mc.fullbright = true;
		lightmap.update(0);
		printTexels("fullbright");
		mc.fullbright = false;

		// The lightmap off.
		mc.gameSettings.lightmapStyle.value = LightmapStyle.DISABLED;
		System.out.println("DISABLED: isEnabled " + lightmap.isEnabled() + ", isLightmapEnabled " + LightmapHelper.isLightmapEnabled());
		lightmap.update(0);
		printTexels("DISABLED, after update");
		lightmap.enableLightmapRendering();
		// LightmapHelperTest expects enableLightmapRendering under DISABLED to leave unit 1 as it
		// was.
		printUnits("DISABLED, after enableLightmapRendering");

		// Bind and unbind for drawing.
		mc.gameSettings.lightmapStyle.value = LightmapStyle.DEFAULT;
		lightmap.enableLightmapRendering();
		// LightmapHelperTest expects unit 1 enabled with the lightmap bound, a matrix of scale
		// 1/256 and translation 8/256, and unit 0 active again.
		printUnits("after enableLightmapRendering");
		lightmap.disableLightmapRendering();
		printUnits("after disableLightmapRendering");

		// Upload given colors.
		int[] colors = new int[256];
		for (int i = 0; i < 256; i++) {
			// ARGB with alpha 0x80: for i = 80, red 80, green 175, blue 560 & 0xFF = 48, which the
			// test expects back at sky 5, block 0 as 80 175 48 128.
			colors[i] = 0x80000000 | i << 16 | (255 - i) << 8 | (i * 7 & 0xFF);
		}
		lightmap.setLightmapTextureData(colors);
		printTexels("setLightmapTextureData");

		// Light and color helpers.
		System.out.printf("getLightmapCoord(12, 5) = 0x%08x, getOverbrightLightmapCoord(7) = 0x%08x%n", LightmapHelper.getLightmapCoord(12, 5), LightmapHelper.getOverbrightLightmapCoord(7));
		int a = LightmapHelper.getLightmapCoord(12, 2);
		int b = LightmapHelper.getLightmapCoord(3, 15);
		// a is 0x00C00020 and b 0x003000F0; the test expects the per-channel max 0x00C000F0 and
		// avg 0x00780088.
		System.out.printf("max = 0x%08x, avg = 0x%08x, avg of four = 0x%08x%n", LightmapHelper.max(a, b), LightmapHelper.avg(a, b), LightmapHelper.avg(a, b, b, 0));
		System.out.printf("toIntARGB(1, 0.5, 0) = 0x%08x, applyGamma(0.5, 0) = %s, applyGamma(0.5, 1) = %s, getBrightnessRemoveMinLight(world, 10) = %s%n", lightmap.toIntARGB(1, 0.5f, 0), lightmap.applyGamma(0.5f, 0), lightmap.applyGamma(0.5f, 1), lightmap.getBrightnessRemoveMinLight(world, 10));

		// The cache around the torch at 0, 0, 0 in each of getBrightness's branches.
		cache.setupCache(torch, world, 0, 0, 0);
		System.out.println("lightmap on: brightness of stone " + cache.getBrightness(1, 0, 0) + ", of air " + cache.getBrightness(0, 0, 1));
		mc.gameSettings.lightmapStyle.value = LightmapStyle.DISABLED;
		mc.gameSettings.treeShading.value = true;
		mc.gameSettings.ambientOcclusion.value = true;
		System.out.println("tree shading: brightness of leaves " + cache.getBrightness(0, 1, 0));
		// Lightmap off and not leaves: the torch's emission 6 goes to World.getBrightness, where
		// sky 4 - 3 = 1, block 9 and 6 give level 9, brightness 0.6.
		System.out.println("torch's brightness at -1, 0, 0: " + cache.getBrightness(-1, 0, 0));
		System.out.println("opacity of stone " + cache.getOpacity(1, 0, 0) + ", of air " + cache.getOpacity(0, 0, 1));
		// World.getLightmapCoord uses undarkened sky: sky 4 with max(9, 6) gives 0x00400090; the
		// unset air gives sky 15, block 6, 0x00F00060.
		System.out.printf("lightmap coordinate at -1, 0, 0: 0x%08x, of air: 0x%08x%n", cache.getLightmapCoord(-1, 0, 0), cache.getLightmapCoord(0, 0, 1));
		world.setLight(-1, 0, 0, 4, 12);
		// Same block and center, so per RenderBlockCacheTest the cached 0.6 is printed, not 12 /
		// 15.
		cache.setupCache(torch, world, 0, 0, 0);
		System.out.println("block light at -1, 0, 0 set to 12, same center: " + cache.getBrightness(-1, 0, 0));
		// Offsets are relative to the center, so 0, 0, 0 here reads -1, 0, 0, now block 12: 0.8.
		cache.setupCache(torch, world, -1, 0, 0);
		System.out.println("center moved to -1, 0, 0: " + cache.getBrightness(0, 0, 0));

		// Build metadata.
		System.out.println("Version: " + VERSION + ", built " + BUILD_TIME + ", channel " + BUILD_CHANNEL);
	}

	private static void printTexels(String label) {
		ByteBuffer pixels = BufferUtils.createByteBuffer(1024);
		glGetTexImage(GL_TEXTURE_2D, 0, GL_RGBA, GL_UNSIGNED_BYTE, pixels);
		StringBuilder line = new StringBuilder(label + ", RGBA at sky/block");
		for (int i : new int[] {0, 5, 80, 255}) {
			// Masked with 0xFF because Java bytes are signed.
			line.append(String.format(" %d/%d: %d %d %d %d;", i / 16, i % 16, pixels.get(i * 4) & 0xFF, pixels.get(i * 4 + 1) & 0xFF, pixels.get(i * 4 + 2) & 0xFF, pixels.get(i * 4 + 3) & 0xFF));
		}
		System.out.println(line);
	}

	private static void printUnits(String label) {
		// Texture enable, binding and matrix are per-unit state, so unit 1 is made active to read
		// them and the saved unit is restored after.
		int active = glGetInteger(GL13.GL_ACTIVE_TEXTURE) - GL13.GL_TEXTURE0;
		GL13.glActiveTexture(GL13.GL_TEXTURE1);
		float[] matrix = new float[16];
		// Column-major: element 0 is the x scale and element 12 the x translation.
		glGetFloatv(GL_TEXTURE_MATRIX, matrix);
		System.out.printf("%s: active unit %d; unit 1: texture 2D %b, bound %d, matrix scale %s translate %s%n", label, active, glIsEnabled(GL_TEXTURE_2D), glGetInteger(GL_TEXTURE_BINDING_2D), matrix[0], matrix[12]);
		GL13.glActiveTexture(GL13.GL_TEXTURE0 + active);
	}
}
