// Stand-in for Minecraft's ParticleTypes: only the particle kinds this mod sends.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions f_123755_ = new ParticleOptions() {
        @Override
        public String toString() {
            return "f_123755_";
        }
    };
    public static final ParticleOptions f_123762_ = new ParticleOptions() {
        @Override
        public String toString() {
            return "f_123762_";
        }
    };
}
