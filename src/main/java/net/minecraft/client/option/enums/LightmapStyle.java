/*
 * How LightmapHelper colors the lightmap: not at all, in gray from the brightness ramp, or with
 * warm torch light and time-of-day sky light.
 */
package net.minecraft.client.option.enums;

public enum LightmapStyle {
	DISABLED,
	DEFAULT,
	COSY
}
