/*
 * Saves a server player from a hit at least as large as the value from m_21223_ by spending a key
 * item from their inventory. The first slot holding the key cancels the damage event, resets the
 * player, applies three effects, moves them to the dark_realm dimension and plays a sound there.
 * If no slot holds the key, or that dimension isn't loaded on the server, the damage goes through
 * unchanged.
 */
package com.cyleto.darkestdragon;

import com.cyleto.darkestdragon.item.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "darkestdragon")
public class KeyOfDarknessHandler {
    private static final ResourceKey<Level> DARK_DIMENSION = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("darkestdragon", "dark_realm"));

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        float incomingDamage = event.getAmount();
        // The comparison is strict, so damage equal to the current value, e.g. 6.0 against 6.0,
        // still goes on to the key search.
        if (player.m_21223_() > incomingDamage) return;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(ModItems.KEY_OF_DARKNESS.get())) {
                ServerLevel targetLevel = player.f_8924_.m_129880_(DARK_DIMENSION);

                // Returning here leaves the event uncancelled, so the hit lands and the key is not
                // touched.
                if (targetLevel == null) {

                    return;
                }

                // Cancelling only after the dimension lookup succeeds means the hit is never
                // cancelled without the move below. The player keeps their X, Z and rotation and
                // arrives at Y 100.0, and the sound is played at the position read after that
                // move.
                event.setCanceled(true);

                // 부활 효과
                player.m_21153_(12.0F);
                player.m_20095_();
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 1, false, true, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 200, 0, false, true, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, true, true));

                // 차원 이동
                player.m_8999_(targetLevel, player.m_20185_(), 100.0, player.m_20189_(), player.m_146908_(),
                        player.m_146909_());

                // 사운드 효과
                targetLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 1.0F, 0.8F);

                // 아이템 소비
                stack.m_41622_(1, player, p -> {});

                // Only the first matching slot is used, so at most one key stack is affected per
                // hit.
                return;
            }
        }
    }
}
