// Stand-in for Minecraft's ProjectileUtil: the first block or entity along a projectile's motion this tick.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Tests entities only up to the first block hit, which comes from a sampled clip here, not
 * Minecraft's exact ray trace.
 */
public class ProjectileUtil {
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> canHit) {
        Level level = projectile.m_9236_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.add(projectile.m_20184_());
        BlockHitResult block = level.clipBlocks(from, to);
        if (block != null) to = block.getLocation();
        Entity hit = null;
        Vec3 hitAt = null;
        for (Entity entity : level.getEntities()) {
            if (entity == projectile || !canHit.test(entity)) continue;
            Optional<Vec3> at = entity.m_20191_().m_82400_(0.3D).clip(from, to);
            if (at.isPresent() && (hitAt == null || from.m_82557_(at.get()) < from.m_82557_(hitAt))) {
                hit = entity;
                hitAt = at.get();
            }
        }
        if (hit != null) return new EntityHitResult(hit, hitAt);
        return block != null ? block : new BlockHitResult(to, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_), true);
    }
}
