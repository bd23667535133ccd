// Stand-in for Minecraft's SoundEvents: only the sounds this mod plays, named by their runtime field names.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_215771_ = sound("f_215771_");
    public static final SoundEvent f_144243_ = sound("f_144243_");
    public static final SoundEvent f_215762_ = sound("f_215762_");
    public static final SoundEvent f_215781_ = sound("f_215781_");
    public static final SoundEvent f_11851_ = sound("f_11851_");
    public static final SoundEvent f_11896_ = sound("f_11896_");
    public static final SoundEvent f_11894_ = sound("f_11894_");
    public static final SoundEvent f_11913_ = sound("f_11913_");
    private static final SoundEvent AMBIENT_CAVE = new SoundEvent(new ResourceLocation("minecraft", "ambient.cave"));
    public static final Holder<SoundEvent> f_11689_ = () -> AMBIENT_CAVE;

    /**
     * The path is the field's own name, not the sound's id as in Minecraft.
     */
    private static SoundEvent sound(String name) {
        return new SoundEvent(new ResourceLocation("minecraft", name));
    }
}
