// Stand-in for Minecraft's InteractionResult: only what this mod uses.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL
}
