// Stand-in for Minecraft's Holder: only what this mod uses.
package net.minecraft.core;

public interface Holder<T> {
    T m_203334_();
}
