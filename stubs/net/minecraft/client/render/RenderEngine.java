/*
 * Stand-in for the game's texture manager: binds a texture on the active unit.
 */
package net.minecraft.client.render;

import static org.lwjgl.opengl.GL11.*;

public class RenderEngine {

	public void bindTexture(int texture) {
		glBindTexture(GL_TEXTURE_2D, texture);
	}
}
