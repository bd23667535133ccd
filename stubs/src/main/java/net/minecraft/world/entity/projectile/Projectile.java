// Stand-in for Minecraft's Projectile: only what this mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Holds the owner and routes each hit to the entity or block handler.
 */
public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) {
        this.owner = owner;
    }

    public Entity m_19749_() {
        return owner;
    }

    /** Sends it along (x, y, z) at the given speed, scattered by the inaccuracy. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double scatter = 0.0075D * inaccuracy;
        Vec3 direction = new Vec3(x, y, z).m_82541_().m_82520_(
                f_19796_.nextGaussian() * scatter, f_19796_.nextGaussian() * scatter, f_19796_.nextGaussian() * scatter);
        m_20256_(direction.m_82490_(velocity));
    }

    /**
     * Only pickability counts here; Minecraft also requires a living target.
     */
    protected boolean m_5603_(Entity target) {
        return target.isPickable();
    }

    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) {
            m_5790_((EntityHitResult) result);
        } else if (result.m_6662_() == HitResult.Type.BLOCK) {
            onHitBlock((BlockHitResult) result);
        }
    }

    protected void m_5790_(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }
}
