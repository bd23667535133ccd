// Stand-in for Minecraft's SpawnGroupData: only what this mod uses (a type to pass around).
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
