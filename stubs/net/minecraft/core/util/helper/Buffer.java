/*
 * Stand-in for the game's shared upload buffer: one direct buffer in native order, grown on demand.
 */
package net.minecraft.core.util.helper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Buffer {
	public static ByteBuffer buffer;

	public static void checkBufferSize(int size) {
		if (buffer == null || buffer.capacity() < size) {
			buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
		}
	}
}
