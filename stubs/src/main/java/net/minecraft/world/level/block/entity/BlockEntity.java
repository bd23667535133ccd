// Stand-in for Minecraft's BlockEntity: only what this mod uses (a type to pass around).
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
