// Stand-in for Minecraft's NearestAttackableTargetGoal: about every ten ticks the mob takes the nearest such
// entity within its follow range (in sight, when it must see) as its target.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private final boolean mustSee;
    private T target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
        this.mustSee = mustSee;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    private double followRange() {
        return mob.m_21133_(Attributes.f_22277_);
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188503_(10) != 0) return false;
        target = mob.m_9236_().nearest(targetType, mob, followRange(),
                e -> e.m_6084_() && (!mustSee || mob.m_142582_(e)));
        return target != null;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity current = mob.m_5448_();
        // Minecraft's TargetGoal drops a target that stays out of sight too long when mustSee is
        // set; this check never looks at sight.
        return current != null && current.m_6084_() && current.m_9236_() == mob.m_9236_()
                && mob.m_20270_(current) <= followRange();
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(target);
    }

    @Override
    public void m_8041_() {
        mob.m_6710_(null);
    }
}
