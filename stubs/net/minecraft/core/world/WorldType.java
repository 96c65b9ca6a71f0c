/*
 * Stand-in for the game's world type: holds the brightness of each light level 0 to 15.
 */
package net.minecraft.core.world;

public class WorldType {
	private final float[] brightnessRamp;

	public WorldType(float[] brightnessRamp) {
		this.brightnessRamp = brightnessRamp;
	}

	public float[] getBrightnessRamp() {
		return brightnessRamp;
	}
}
