/*
 * A projectile that moves itself each tick, slows by a fixed factor, emits particles through the
 * server level, and removes itself once a counter passes 80 or when it hits something. Each tick
 * first looks for a hit along the current motion through ProjectileUtil and handles it before
 * moving, so a hit found this tick is processed at the old position. m_6532_ removes the
 * projectile for any hit that is not an entity, and m_5790_ handles entity hits. A living target
 * other than the owner takes 7 damage and three timed effects; a non-living entity that is hit
 * removes the projectile without damage.
 */
package com.cyleto.darkestdragon.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ShadowBreathProjectileEntity extends Projectile {

    public ShadowBreathProjectileEntity(EntityType<? extends ShadowBreathProjectileEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {

    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The hit test uses m_5603_ as its filter, and a MISS result skips handling so the
        // projectile keeps flying.
        HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hitResult);
        }

        Vec3 motion = this.m_20184_();
        // The new coordinates are the current ones plus the motion vector, and then the motion is
        // scaled by 0.98, so speed decays geometrically: a speed of 1.0 falls to 0.98 after one
        // tick and to about 0.98^80 ≈ 0.20 by the time the age limit applies.
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
        this.m_20256_(motion.m_82490_(0.98));

        // Particles go out only through a ServerLevel, which sends them to clients: 6 of the first
        // type spread 0.25 on each axis, and 4 of the second type spread 0.15.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 6, 0.25, 0.25, 0.25, 0.01);
            serverLevel.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 4, 0.15, 0.15, 0.15, 0.0);
        }

        // Once the f_19797_ counter passes 80, the projectile is removed even if it has hit
        // nothing.
        if (this.f_19797_ > 80) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        super.m_5790_(hitResult);
        // A non-living entity ends the projectile with no damage.
        if (!(hitResult.m_82443_() instanceof LivingEntity target)) {
            this.m_146870_();
            return;
        }

        // A hit on its own owner returns without damage or removal, so the projectile carries on
        // past whoever fired it.
        if (target == this.m_19749_()) {
            return;
        }

        // The damage source carries this projectile, plus the owner only when the owner is a
        // LivingEntity; otherwise null is passed in that place.
        DamageSource source = this.m_269291_().m_269299_(this, this.m_19749_() instanceof LivingEntity owner ? owner : null);
        // The target takes 7.0 damage, then three effects lasting 80, 100 and 60 ticks, each at
        // amplifier 0, the base level.
        target.m_6469_(source, 7.0f);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 80, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0));
        this.m_146870_();
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        super.m_6532_(hitResult);
        // Blocks and any other hit that is not an entity remove the projectile here; an entity
        // result is not removed in this method.
        if (hitResult.m_6662_() != HitResult.Type.ENTITY) {
            this.m_146870_();
        }
    }
}
