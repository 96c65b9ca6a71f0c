/*
 * Tests of LightmapHelper against a real GL context: the texels of each style, read back from
 * the texture, the GL state after enabling and disabling, and the light and color helpers.
 */
package net.minecraft.client.render;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.option.enums.LightmapStyle;
import net.minecraft.core.world.World;
import net.minecraft.core.world.WorldType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL13;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL11.*;

class LightmapHelperTest {

	private static Minecraft mc;
	private World world;
	private LightmapHelper helper;

	@BeforeAll
	static void openContext() {
		mc = new Minecraft();
	}

	@BeforeEach
	void setUp() {
		// Ramp value 0.05 + 0.95 * level / 15, so that level less minimum light is level / 15.
		float[] ramp = new float[16];
		for (int i = 0; i < 16; i++) {
			ramp[i] = 0.05f + 0.95f * i / 15;
		}
		world = new World(new WorldType(ramp));
		mc.theWorld = world;
		mc.fullbright = false;
		mc.gameSettings.lightmapStyle.value = LightmapStyle.DEFAULT;
		helper = new LightmapHelper(mc, new WorldRenderer());
	}

	// The bound texture's texels as 0xRRGGBBAA, indexed as sky * 16 + block.
	private static int[] texels() {
		ByteBuffer pixels = BufferUtils.createByteBuffer(1024);
		glGetTexImage(GL_TEXTURE_2D, 0, GL_RGBA, GL_UNSIGNED_BYTE, pixels);
		int[] texels = new int[256];
		pixels.order(java.nio.ByteOrder.BIG_ENDIAN).asIntBuffer().get(texels);
		return texels;
	}

	// Active unit, then unit 1's texture switch, bound texture, matrix scale and translation.
	private static String textureUnits() {
		int active = glGetInteger(GL13.GL_ACTIVE_TEXTURE) - GL13.GL_TEXTURE0;
		GL13.glActiveTexture(GL13.GL_TEXTURE1);
		float[] matrix = new float[16];
		glGetFloatv(GL_TEXTURE_MATRIX, matrix);
		String state = active + " " + glIsEnabled(GL_TEXTURE_2D) + " " + glGetInteger(GL_TEXTURE_BINDING_2D) + " " + matrix[0] + " " + matrix[12];
		GL13.glActiveTexture(GL13.GL_TEXTURE0 + active);
		return state;
	}

	@Test
	void defaultStyleIsGrayFromTheRampWithSkyDarkened() {
		world.skyDarken = 3;
		helper.update(0);
		int[] texels = texels();
		// Sky 9 block 3: sky 9 - 3 = 6 wins, 0.43 * 255 = 109.
		assertEquals(0x6D6D6DFF, texels[0x93]);
		// Sky 5 block 10: block 10 wins, 0.68333 * 255 = 174.
		assertEquals(0xAEAEAEFF, texels[0x5A]);
	}

	@Test
	void cosyStyleTintsTorchLightAndFollowsAmbientBrightness() {
		world.setAmbientBrightness(0.2f);
		mc.gameSettings.lightmapStyle.value = LightmapStyle.COSY;
		helper.update(0);
		int[] texels = texels();
		// Sky 10: 2/3 * (0.2 * 0.95 + 0.05) = 0.16; red 0.16 * 0.48 = 0.0768, blue 0.16, each
		// twice * 0.96 + 0.03: red 0.1296 -> 33, blue 0.2063 -> 52.
		assertEquals(0x212134FF, texels[0xA0]);
		// Block 5: 1/3 * 1.5 = 0.5; green 0.5 * 0.82 = 0.41, blue 0.5 * 0.55 = 0.275 -> 132, 111, 79.
		assertEquals(0x846F4FFF, texels[0x05]);
		// A flicker takes sky 10 as 2/3 whatever the ambient: red 0.32 -> 90, blue 2/3 -> 171.
		world.lightningFlicker = 1;
		helper.update(0);
		assertEquals(0x5A5AABFF, texels()[0xA0]);
	}

	@Test
	void fullbrightIsWhiteUnderEitherStyle() {
		mc.fullbright = true;
		for (LightmapStyle style : new LightmapStyle[] {LightmapStyle.DEFAULT, LightmapStyle.COSY}) {
			mc.gameSettings.lightmapStyle.value = style;
			helper.update(0);
			for (int texel : texels()) {
				assertEquals(0xFFFFFFFF, texel);
			}
		}
	}

	@Test
	void disabledStyleLeavesTextureAndGlStateAlone() {
		helper.update(0);
		int[] before = texels();
		helper.disableLightmapRendering();
		String units = textureUnits();
		mc.gameSettings.lightmapStyle.value = LightmapStyle.DISABLED;
		assertFalse(helper.isEnabled());
		assertFalse(LightmapHelper.isLightmapEnabled());
		world.skyDarken = 15;
		helper.update(0);
		assertArrayEquals(before, texels());
		helper.enableLightmapRendering();
		assertEquals(units, textureUnits());
	}

	@Test
	void enableBindsUnitOneWithTheTextureMatrixAndDisableTurnsItOff() {
		helper.update(0);
		int texture = glGetInteger(GL_TEXTURE_BINDING_2D);
		helper.enableLightmapRendering();
		// Scale 1/256 after translate 8: (c + 8) / 256, so the translation column holds 8 / 256.
		assertEquals("0 true " + texture + " 0.00390625 0.03125", textureUnits());
		helper.disableLightmapRendering();
		assertTrue(textureUnits().startsWith("0 false "));
	}

	@Test
	void setLightmapTextureDataUploadsTheGivenColors() {
		int[] colors = new int[256];
		for (int i = 0; i < 256; i++) {
			colors[i] = 0x80000000 | i << 16 | (255 - i) << 8 | (i * 7 & 0xFF);
		}
		helper.setLightmapTextureData(colors);
		int[] texels = texels();
		for (int i = 0; i < 256; i++) {
			assertEquals(colors[i] << 8 | 0x80, texels[i]);
		}
	}

	@Test
	void lightAndColorHelpers() {
		assertEquals(0x00C00050, LightmapHelper.getLightmapCoord(12, 5));
		assertEquals(0x007000F0, LightmapHelper.getOverbrightLightmapCoord(7));
		int a = LightmapHelper.getLightmapCoord(12, 2);
		int b = LightmapHelper.getLightmapCoord(3, 15);
		assertEquals(0x00C000F0, LightmapHelper.max(a, b));
		// Sky (192 + 48) / 2 = 120, block (32 + 240) / 2 = 136.
		assertEquals(0x00780088, LightmapHelper.avg(a, b));
		// avg(b, 0) is sky 24 block 120, so sky (120 + 24) / 2 = 72 and block (136 + 120) / 2 = 128.
		assertEquals(0x00480080, LightmapHelper.avg(a, b, b, 0));
		assertEquals(0xFFFF7F00, helper.toIntARGB(1, 0.5f, 0));
		assertEquals(0.5f, helper.applyGamma(0.5f, 0), 1e-6f);
		assertEquals(0.9375f, helper.applyGamma(0.5f, 1), 1e-6f);
		assertEquals(10 / 15f, helper.getBrightnessRemoveMinLight(world, 10), 1e-6f);
	}
}
