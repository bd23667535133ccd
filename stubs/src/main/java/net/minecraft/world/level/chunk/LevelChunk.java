// Stand-in for Minecraft's LevelChunk: only what this mod uses (the chunk's coordinates).
package net.minecraft.world.level.chunk;

public record LevelChunk(int x, int z) {
}
