// Stand-in for Minecraft's FluidState: the stand-in has no fluids, so every state is empty.
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public boolean m_76178_() {
        return true;
    }
}
