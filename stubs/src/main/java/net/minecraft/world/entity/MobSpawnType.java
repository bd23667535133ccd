// Stand-in for Minecraft's MobSpawnType: only what this mod and the server use.
package net.minecraft.world.entity;

public enum MobSpawnType {
    SPAWN_EGG, COMMAND
}
