/*
 * Stand-in for the game's client, which is not part of this project: it opens a hidden GLFW window
 * with a current GL context and holds the settings, world and texture binder that the rendering
 * code reads.
 */
package net.minecraft.client;

import net.minecraft.client.option.GameSettings;
import net.minecraft.client.render.RenderEngine;
import net.minecraft.core.world.World;

import org.lwjgl.opengl.GL;

import static org.lwjgl.glfw.GLFW.*;

public class Minecraft {

	private static Minecraft instance;

	public final GameSettings gameSettings = new GameSettings();
	public final RenderEngine renderEngine = new RenderEngine();
	public World theWorld;
	public boolean fullbright;

	public Minecraft() {
		if (!glfwInit()) {
			throw new IllegalStateException("GLFW could not start");
		}
		glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
		long window = glfwCreateWindow(16, 16, "lightmap", 0, 0);
		if (window == 0) {
			throw new IllegalStateException("GLFW could not open a window");
		}
		glfwMakeContextCurrent(window);
		GL.createCapabilities();
		instance = this;
	}

	public static Minecraft getMinecraft(Object caller) {
		return instance;
	}

	public boolean isTreeShadingEnabled() {
		return gameSettings.treeShading.value;
	}

	public boolean isAmbientOcclusionEnabled() {
		return gameSettings.ambientOcclusion.value;
	}
}
