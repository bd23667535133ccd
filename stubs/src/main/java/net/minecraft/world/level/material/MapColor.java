// Stand-in for Minecraft's MapColor: only the values this mod names.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283927_ = new MapColor();
    public static final MapColor f_283832_ = new MapColor();
    public static final MapColor f_283757_ = new MapColor();
}
