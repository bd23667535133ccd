// Stand-in for Minecraft's LookControl: turns the mob to face a point at once.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24946_(double x, double y, double z) {
        double dx = x - mob.m_20185_();
        double dy = y - mob.m_20188_();
        double dz = z - mob.m_20189_();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        mob.setRot(yaw, pitch);
    }

    /**
     * The turn limits are ignored here; Minecraft turns at most that far each tick.
     */
    public void m_24960_(Entity entity, float maxYRotChange, float maxXRotChange) {
        m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }
}
