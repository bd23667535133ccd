// Stand-in for Minecraft's ChatFormatting: only what this mod uses.
package net.minecraft;

public enum ChatFormatting {
    GRAY
}
