// Stand-in for Minecraft's PoseStack: only what this mod uses (the scale it is given, pushed and popped).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> saved = new ArrayDeque<>();
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public float scaleZ = 1.0F;

    public void m_85841_(float x, float y, float z) {
        this.scaleX *= x;
        this.scaleY *= y;
        this.scaleZ *= z;
    }

    public void m_85836_() {
        saved.push(new float[] {scaleX, scaleY, scaleZ});
    }

    public void m_85849_() {
        float[] scale = saved.pop();
        this.scaleX = scale[0];
        this.scaleY = scale[1];
        this.scaleZ = scale[2];
    }
}
