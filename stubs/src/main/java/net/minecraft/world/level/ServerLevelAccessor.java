// Stand-in for Minecraft's ServerLevelAccessor: only what this mod uses (a type to pass around).
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}
