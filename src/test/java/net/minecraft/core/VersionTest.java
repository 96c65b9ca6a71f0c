/*
 * Tests of the build metadata that Version holds.
 */
package net.minecraft.core;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class VersionTest {

	@Test
	void buildMetadata() {
		assertEquals(BuildChannel.PRERELEASE, Version.BUILD_CHANNEL);
		assertEquals("Nightly 2024-04-16", Version.VERSION);
		assertEquals("2024-04-16 00:00:26", Version.BUILD_TIME);
	}
}
