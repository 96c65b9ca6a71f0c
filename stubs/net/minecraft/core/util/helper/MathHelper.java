/*
 * Stand-in for the game's math helpers.
 */
package net.minecraft.core.util.helper;

public class MathHelper {

	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}
}
