/*
 * Stand-in for the game's settings: the options that the rendering code reads.
 */
package net.minecraft.client.option;

import net.minecraft.client.option.enums.LightmapStyle;

public class GameSettings {
	public final Option<LightmapStyle> lightmapStyle = new Option<>(LightmapStyle.DEFAULT);
	public final Option<Boolean> treeShading = new Option<>(false);
	public final Option<Boolean> ambientOcclusion = new Option<>(false);
}
