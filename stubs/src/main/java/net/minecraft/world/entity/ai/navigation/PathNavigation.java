// Stand-in for Minecraft's PathNavigation: plans a straight path to a target within the follow range and moves
// the mob along it at its speed, stepping up single blocks.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

/**
 * Plans a one-node straight path to the target and moves the mob by setting its position each
 * tick, unlike Minecraft, which searches nodes around obstacles and steers the mob through its
 * move control.
 */
public class PathNavigation {
    private final Mob mob;
    private Path path;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * The accuracy argument is ignored here.
     */
    public Path m_7864_(BlockPos target, int accuracy) {
        double range = mob.m_21133_(Attributes.f_22277_);
        if (mob.m_20275_(target.m_123341_() + 0.5D, target.m_123342_(), target.m_123343_() + 0.5D) > range * range) return null;
        return new Path(new Node(target.m_123341_(), target.m_123342_(), target.m_123343_()), true);
    }

    public Path createPath(Entity entity, int accuracy) {
        return m_7864_(entity.m_20183_(), accuracy);
    }

    public boolean m_26536_(Path path, double speedModifier) {
        this.path = path;
        this.speedModifier = speedModifier;
        return path != null;
    }

    public boolean m_26519_(double x, double y, double z, double speedModifier) {
        return m_26536_(m_7864_(BlockPos.m_274561_(x, y, z), 1), speedModifier);
    }

    public boolean m_5624_(Entity entity, double speedModifier) {
        return m_26536_(createPath(entity, 1), speedModifier);
    }

    public Path getPath() {
        return path;
    }

    public void m_26573_() {
        path = null;
    }

    public boolean m_26571_() {
        return path == null || path.isDone();
    }

    public void tick() {
        if (m_26571_()) return;
        Node end = path.m_77395_();
        double dx = end.f_77271_ + 0.5D - mob.m_20185_();
        double dz = end.f_77273_ + 0.5D - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 0.5D) {
            path.setDone();
            return;
        }
        double step = Math.min(distance, mob.m_21133_(Attributes.f_22279_) * speedModifier);
        double x = mob.m_20185_() + dx / distance * step;
        double z = mob.m_20189_() + dz / distance * step;
        double y = mob.m_20186_();
        Level level = mob.m_9236_();
        BlockPos feet = BlockPos.m_274561_(x, y, z);
        if (level.m_8055_(feet).m_280555_()) {
            if (level.m_8055_(feet.m_7494_()).m_280555_() || level.m_8055_(feet.m_7494_().m_7494_()).m_280555_()) {
                m_26573_();
                return;
            }
            y = feet.m_123342_() + 1;
        }
        mob.m_6034_(x, y, z);
        mob.setRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F, mob.m_146909_());
    }
}
