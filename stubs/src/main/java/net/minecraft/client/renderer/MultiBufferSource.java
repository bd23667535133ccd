// Stand-in for Minecraft's MultiBufferSource: only what this mod uses (a type to pass around).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
