// Stand-in for Minecraft's BossEvent: only what this mod uses.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private Component name;
    private float progress = 1.0F;

    protected BossEvent(Component name) {
        this.name = name;
    }

    public void m_6456_(Component name) {
        this.name = name;
    }

    public Component getName() {
        return name;
    }

    public void m_142711_(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * One constant each, where Minecraft has several.
     */
    public enum BossBarColor {
        PURPLE
    }

    public enum BossBarOverlay {
        PROGRESS
    }
}
