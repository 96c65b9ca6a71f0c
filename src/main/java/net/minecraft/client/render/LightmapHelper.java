/*
 * Builds a 16 by 16 RGBA lightmap texture from the world's light levels and binds it on texture
 * unit 1 so that geometry can be tinted by its sky and block light. update refills the 256-entry
 * color array using the selected style and uploads it, creating the texture on first use.
 * enableLightmapRendering and disableLightmapRendering switch unit 1 on and off and always leave
 * unit 0 active. The static helpers pack sky and block light into one int lightmap coordinate and
 * combine such coordinates half by half.
 */
package net.minecraft.client.render;

import java.nio.ByteBuffer;

import net.minecraft.client.GLAllocation;
import net.minecraft.client.Minecraft;
import net.minecraft.client.option.enums.LightmapStyle;
import net.minecraft.core.util.helper.Buffer;
import net.minecraft.core.util.helper.MathHelper;
import net.minecraft.core.world.World;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

import static org.lwjgl.opengl.GL11.*;

public class LightmapHelper {

	/**
	 * Holds the most recently constructed helper, so isLightmapEnabled reports false until one
	 * exists.
	 */
	private static LightmapHelper instance = null;

	public static boolean isLightmapEnabled() {
		return instance != null && instance.isEnabled();
	}

	public final Minecraft mc;
	public final WorldRenderer worldRenderer;

	private int lightmapTexture = 0;
	/**
	 * One ARGB color per sky/block pair, indexed as sky * 16 + block.
	 */
	private int[] lightmapData = new int[256];

	public LightmapHelper(Minecraft mc, WorldRenderer worldRenderer) {
		this.mc = mc;
		this.worldRenderer = worldRenderer;

		LightmapHelper.instance = this;
	}

	public boolean isEnabled() {
		return mc.gameSettings.lightmapStyle.value != LightmapStyle.DISABLED;
	}

	public void update(float partialTicks) {
		World world = mc.theWorld;
		// Returning early leaves both the array and the texture as they were.
		if (!isEnabled() || world == null) {
			return;
		}

		// Fullbright overrides every style. A style other than DEFAULT or COSY leaves the previous
		// colors in place but still uploads them.
		if (mc.fullbright) {
			// generate an all white lightmap
			for (int i = 0; i < lightmapData.length; i++) {
				lightmapData[i] = 0xFFFFFFFF;
			}
		} else {

			// update the lightmap
			switch (mc.gameSettings.lightmapStyle.value) {
				case DEFAULT:
					generateGrayLightmap(world, partialTicks);
					break;
				case COSY:
					generateVanillaLightmap(world, partialTicks);
					break;
				default:
					break;
			}
		}
		OpenGLHelper.checkError("pre generate lightmap");

		// apply lightmap texture data
		setLightmapTextureData(lightmapData);
		OpenGLHelper.checkError("generate lightmap");

	}

	public void disableLightmapRendering() {
		GL13.glClientActiveTexture(GL13.GL_TEXTURE1);
		GL13.glActiveTexture(GL13.GL_TEXTURE1);

		glDisable(GL_TEXTURE_2D);

		GL13.glClientActiveTexture(GL13.GL_TEXTURE0);
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
	}

	public void enableLightmapRendering() {
		if (!isEnabled()) {
			return;
		}

		OpenGLHelper.checkError("pre enable lightmap");

		GL13.glClientActiveTexture(GL13.GL_TEXTURE1);
		GL13.glActiveTexture(GL13.GL_TEXTURE1);

		// Texture coordinate c becomes (c + 8) / 256 because the translate applies before the
		// scale. For example, block light 15 packed as 15 << 4 = 240 maps to 248 / 256 = 0.96875,
		// the center of texel 15 of 16, so the linear filter samples no neighbor.
		GL11.glMatrixMode(GL11.GL_TEXTURE);
		GL11.glLoadIdentity();

		float scale = 1.0F / 256;

		GL11.glScalef(scale, scale, scale);
		GL11.glTranslatef(8.0f, 8.0f, 8.0f);
		// Restores the modelview matrix mode that later drawing expects.
		GL11.glMatrixMode(GL11.GL_MODELVIEW);

		mc.renderEngine.bindTexture(lightmapTexture);

		glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		glEnable(GL_TEXTURE_2D);

		GL13.glClientActiveTexture(GL13.GL_TEXTURE0);
		GL13.glActiveTexture(GL13.GL_TEXTURE0);

		OpenGLHelper.checkError("enable lightmap");
	}

	public void generateGrayLightmap(World world, float partialTicks) {
		// Example: i = 90 gives sky 5 and block 10. With skyDarken 3, sky drops to 2, so light =
		// 10 and each channel is the ramp value at 10 times 255.
		for (int i = 0; i < 256; ++i) {
			// Get brightness
			int skyLight = (i / 16);
			int blockLight = (i & 15);

			// Adjust for skydark
			skyLight = Math.max(0, skyLight - world.skyDarken);

			// Finalize
			int light = Math.max(skyLight, blockLight);
			float brightness = world.worldType.getBrightnessRamp()[light];
			int brightnessI = (int) (brightness * 255.0F);

			// Pack into lightmap data
			final int color = 0xFF << 24 |
				brightnessI << 16 |
				brightnessI << 8 |
				brightnessI;
			lightmapData[i] = color;
		}
	}

	/**
	 * Generates a new lightmap based off current time of day
	 */
	public void generateVanillaLightmap(World world, float partialTicks) {
		float ambientBrightness = world.getAmbientBrightness(partialTicks);
		// Stays 0, so applyGamma below returns each channel unchanged before the final 0.96 scale
		// and 0.03 offset.
		float brightness = 0.0f;

		for (int i = 0; i < 256; ++i) {
			// Get brightness
			float skyLight = getBrightnessRemoveMinLight(world, i / 16) *
				(ambientBrightness * 0.95f + 0.05F);
			// The 1.5 boost can push block light above 1. The clamps further down bring the
			// channels back into range.
			float blockLight = getBrightnessRemoveMinLight(world, i % 16) * 1.5f;

			// During a lightning flicker the sky term ignores ambient darkening.
			if (world.lightningFlicker > 0) {
				skyLight = getBrightnessRemoveMinLight(world, i / 16);
			}

			// Calculate colors
			float skyRed = skyLight * (ambientBrightness * 0.65f + 0.35f);
			float skyGreen = skyLight * (ambientBrightness * 0.65f + 0.35f);
			float skyBlue = skyLight;

			float torchRed = blockLight;
			// Green and blue fall off faster than red as block light drops, which gives dim torch
			// light a warm tint.
			float torchGreen = blockLight * ((blockLight * 0.6f + 0.4f) * 0.6f + 0.4f);
			float torchBlue = blockLight * (blockLight * blockLight * 0.6f + 0.4f);

			// Apply colors
			float red = skyRed + torchRed;
			float green = skyGreen + torchGreen;
			float blue = skyBlue + torchBlue;

			// Modify
			red = red * 0.96f + 0.03f;
			green = green * 0.96f + 0.03f;
			blue = blue * 0.96f + 0.03f;

			// Clamp
			red = MathHelper.clamp(red, 0.0f, 1.0f);
			green = MathHelper.clamp(green, 0.0f, 1.0f);
			blue = MathHelper.clamp(blue, 0.0f, 1.0f);

			// Apply gamma
			red = applyGamma(red, brightness) * 0.96F + 0.03F;
			green = applyGamma(green, brightness) * 0.96F + 0.03F;
			blue = applyGamma(blue, brightness) * 0.96F + 0.03F;

			// Clamp again
			red = MathHelper.clamp(red, 0.0f, 1.0f);
			green = MathHelper.clamp(green, 0.0f, 1.0f);
			blue = MathHelper.clamp(blue, 0.0f, 1.0f);

			// Pack into lightmap data
			lightmapData[i] = toIntARGB(red, green, blue);
		}
	}

	public void setLightmapTextureData(int[] data) {
		OpenGLHelper.checkError("pre set lightmap data");
		// 256 texels at 4 bytes each.
		Buffer.checkBufferSize(16 * 16 * 4);

		ByteBuffer buffer = Buffer.buffer;
		buffer.clear();
		for (int i = 0; i < data.length; i++) {
			// 0x AARRGGBB
			final int color = data[i];

			// The arithmetic shift keeps the sign, but the byte cast still yields alpha 0xFF for
			// opaque colors.
			final int a = (color >> 24);
			final int r = (color >> 16) & 0xFF;
			final int g = (color >> 8) & 0xFF;
			final int b = (color >> 0) & 0xFF;

			// Bytes are written in R, G, B, A order to match GL_RGBA with GL_UNSIGNED_BYTE.
			buffer.put((byte) r);
			buffer.put((byte) g);
			buffer.put((byte) b);
			buffer.put((byte) a);
		}

		// Rewinds the buffer so the upload reads from the first texel and stops after 1024 bytes.
		buffer.position(0);
		buffer.limit(data.length * 4);

		// The first call allocates storage with no data. Every call, including the first, then
		// fills it through glTexSubImage2D.
		if (lightmapTexture == 0) {
			lightmapTexture = GLAllocation.generateTexture();

			glBindTexture(GL_TEXTURE_2D, this.lightmapTexture);
			// @formatter:off
			glTexImage2D(
				GL_TEXTURE_2D, // texture type
				0, // level
				GL_RGBA, // internal format
				16, 16, // dimensions
				0, // border
				GL_RGBA, // color format
				GL_UNSIGNED_BYTE, // data type
				(ByteBuffer) null // data
			);
			// @formatter:on
		}

		glBindTexture(GL_TEXTURE_2D, this.lightmapTexture);
		// @formatter:off
		glTexSubImage2D(
			GL_TEXTURE_2D, // texture type
			0, // mipmap level
			0, // X offset
			0, // Y offset
			16, 16, // size
			GL_RGBA, GL_UNSIGNED_BYTE, // format & type
			buffer
		);
		// @formatter:on

		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		// Clamping keeps samples at the lightmap's edges from wrapping to the opposite light
		// level.
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP);

		OpenGLHelper.checkError("set lightmap data");
	}

	public int toIntARGB(float red, float green, float blue) {
		final int a = 0xFF;
		// Callers pass channels already clamped to 0..1, so each value falls within 0..255.
		final int r = (int) (red * 0xFF);
		final int g = (int) (green * 0xFF);
		final int b = (int) (blue * 0xFF);

		// pack color
		final int color = (a << 24) |
			(r << 16) |
			(g << 8) |
			(b << 0);

		return color;
	}

	/**
	 * Blends the color with a brightened curve of itself, weighted by gamma
	 */
	public float applyGamma(float color, float gamma) {
		float color2 = 1.0f - color;
		// Example: color 0.5 gives 1 - 0.5^4 = 0.9375, so with gamma 1 the result is 0.9375
		// instead of 0.5.
		color2 = 1.0f - color2 * color2 * color2 * color2;

		return color * (1.0f - gamma) + color2 * gamma;
	}

	public float getBrightnessRemoveMinLight(World world, int lightLevel) {
		final float minLightLevel = 0.05f;

		float brightness = world.worldType.getBrightnessRamp()[lightLevel];
		// Rescales the ramp so 0.05 maps to 0 and 1 stays 1. For example, 0.5 becomes 0.45 / 0.95,
		// about 0.474. Ramp values below 0.05 come out negative.
		float newBrightness = (brightness - minLightLevel) / (1.0f - minLightLevel);

		return newBrightness;
	}

	// Sky light is packed into the upper 16 bits and block light into the lower 16 bits, each scaled by 16
	public static int getLightmapCoord(int skylight, int blocklight) {
		return skylight << 20 | blocklight << 4;
	}

	public static int getOverbrightLightmapCoord(int skylight) {
		return getLightmapCoord(skylight, 0xF);
	}

	public static int max(int lightmapCoord1, int lightmapCoord2) {
		// Treats the upper 16 bits as sky and the lower 16 bits as block, matching
		// getLightmapCoord, and takes the larger of each half separately.
		final int sky1 = lightmapCoord1 >> 16;
		final int sky2 = lightmapCoord2 >> 16;
		final int block1 = lightmapCoord1 & 0xFFFF;
		final int block2 = lightmapCoord2 & 0xFFFF;

		return Math.max(sky1, sky2) << 16 | Math.max(block1, block2);
	}

	public static int avg(int lmc0, int lmc1) {
		final int sky0 = lmc0 >> 16;
		final int sky1 = lmc1 >> 16;
		final int block0 = lmc0 & 0xFFFF;
		final int block1 = lmc1 & 0xFFFF;

		// Each half is averaged with a floor. For example, block halves 240 and 16 give 128.
		final int sky = (sky0 + sky1) >> 1;
		final int block = (block0 + block1) >> 1;

		return sky << 16 | block;
	}

	public static int avg(int lmc0, int lmc1, int lmc2, int lmc3) {
		return avg(avg(lmc0, lmc1), avg(lmc2, lmc3));
	}
}
