/*
 * The release channel a build belongs to, named by Version.
 */
package net.minecraft.core;

public enum BuildChannel {
	PRERELEASE
}
