/*
 * Each use spawns two ShadowBreathProjectileEntity instances, each aimed a little to one side of
 * the player's look direction, then plays a sound, wears the stack by one point and starts a
 * cooldown. The tooltip method adds a translatable line and a gray literal hint.
 */
package com.cyleto.darkestdragon.item;

import com.cyleto.darkestdragon.entity.ModEntities;
import com.cyleto.darkestdragon.entity.ShadowBreathProjectileEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Staff of Darkness.
 * Right-click to unleash a pair of shadow projectiles in a spread.
 * 1000 durability. Cooldown: 15 ticks (0.75s).
 */
public class StaffOfDarknessItem extends Item {

    public StaffOfDarknessItem(Properties properties) {
        super(properties.m_41503_(1000));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // All spawning, sound, wear and cooldown run only when level.f_46443_ is false; otherwise
        // the stack passes straight to the return.
        if (!level.f_46443_) {
            Vec3 look = player.m_20154_();
            // 2-way spread (left and right of the look direction)
            for (int i = -1; i <= 1; i += 2) {
                // Each pass of the loop builds a new projectile, so one use always creates two
                // separate entities.
                ShadowBreathProjectileEntity proj = new ShadowBreathProjectileEntity(
                        ModEntities.SHADOW_BREATH.get(), level);
                proj.m_5602_(player);
                proj.m_6034_(player.m_20185_(), player.m_20188_() - 0.1, player.m_20189_());
                // For i = -1 the direction is (look.x - 0.08, look.y, look.z - 0.08), and for i =
                // 1 it is (look.x + 0.08, look.y, look.z + 0.08). The y part is unchanged, so both
                // shots share the same vertical aim.
                proj.m_6686_(look.f_82479_ + i * 0.08, look.f_82480_, look.f_82481_ + i * 0.08,
                        1.5f, 0.5f);
                level.m_7967_(proj);
            }
            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_215771_, SoundSource.PLAYERS, 0.6f, 1.3f);

            // Damage item unless creative
            if (!player.m_150110_().f_35937_) {
                // The lambda calls m_21190_ with the same hand that was read at the start, so the
                // callback refers to the slot the stack came from.
                stack.m_41622_(1, player, p -> p.m_21190_(hand));
            }
            player.m_36335_().m_41524_(this, 15); // 15-tick cooldown
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltipComponents, TooltipFlag flag) {
        // The translatable line comes first and the fixed gray line second. Calling super last
        // puts anything it adds below both.
        tooltipComponents.add(Component.m_237115_("tooltip.darkestdragon.staff_of_darkness"));
        tooltipComponents.add(Component.m_237113_("Right-click to unleash shadow projectiles")
                .m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltipComponents, flag);
    }
}
