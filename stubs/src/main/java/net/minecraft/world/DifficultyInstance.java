// Stand-in for Minecraft's DifficultyInstance: only what this mod uses (a value to pass around).
package net.minecraft.world;

public class DifficultyInstance {
}
