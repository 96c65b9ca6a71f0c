/*
 * Stand-in for the game's GL error check: throws, naming the label, when GL reports an error.
 */
package net.minecraft.client.render;

import static org.lwjgl.opengl.GL11.*;

public class OpenGLHelper {

	public static void checkError(String label) {
		int error = glGetError();
		if (error != GL_NO_ERROR) {
			throw new IllegalStateException("GL error 0x" + Integer.toHexString(error) + " at " + label);
		}
	}
}
