/*
 * Stand-in for the game's world renderer, which LightmapHelper only keeps a reference to.
 */
package net.minecraft.client.render;

public class WorldRenderer {
}
