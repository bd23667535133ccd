/*
 * A sword whose m_7579_ override keeps the parent's result and also applies two timed effects to
 * the target; it adds one translated tooltip line as well.
 */
package com.cyleto.darkestdragon.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class DarkSwordItem extends SwordItem {

    public DarkSwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The parent's result is captured first and returned unchanged, so this override only adds
        // effects and never changes that result.
        boolean result = super.m_7579_(stack, target, attacker);
        // The effects are skipped whenever the target's level has f_46443_ set.
        if (!target.m_9236_().f_46443_) {
            // The first effect lasts 100 ticks at amplifier 1, one level above the base. The
            // second lasts 60 ticks at amplifier 0.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 0));
        }
        return result;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltipComponents, TooltipFlag flag) {
        // This key goes in before the parent's lines, so it shows first.
        tooltipComponents.add(Component.m_237115_("tooltip.darkestdragon.dark_sword"));
        super.m_7373_(stack, level, tooltipComponents, flag);
    }
}
