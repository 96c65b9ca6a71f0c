/*
 * Fixed build metadata (build time, version label, release channel), readable by subclasses and
 * package code.
 */
package net.minecraft.core;

public class Version {
    protected static final String BUILD_TIME = "2024-04-16 00:00:26";
    protected static final String VERSION = "Nightly 2024-04-16";
    protected static final BuildChannel BUILD_CHANNEL = BuildChannel.valueOf("PRERELEASE");
}
