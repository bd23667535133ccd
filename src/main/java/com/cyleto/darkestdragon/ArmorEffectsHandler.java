/*
 * Grants or removes status effects every server tick according to the armor a player is wearing. A
 * set counts only when all four equipment slots hold pieces from the same light or dark set. The
 * handler keeps no state: each tick it reads the four slots again, works out both set flags, and
 * then applies each set's effects on its own.
 */
package com.cyleto.darkestdragon;

import com.cyleto.darkestdragon.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = DarkestDragon.MODID)
public class ArmorEffectsHandler {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The player tick event fires in more than one phase, so keeping only END runs this logic
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Only server-side players pass, so the effects are applied on the server's copy of the
        // player and never on the client copy.
        if (!(event.player instanceof ServerPlayer player)) return;

        ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        ItemStack legs = player.m_6844_(EquipmentSlot.LEGS);
        ItemStack feet = player.m_6844_(EquipmentSlot.FEET);

        // Both flags need all four slots to match, so a mixed outfit, such as a light helmet with
        // dark boots, sets neither flag and gets no effects.
        boolean fullLight = head.m_150930_(ModItems.LIGHT_HELMET.get())
                && chest.m_150930_(ModItems.LIGHT_CHESTPLATE.get())
                && legs.m_150930_(ModItems.LIGHT_LEGGINGS.get())
                && feet.m_150930_(ModItems.LIGHT_BOOTS.get());

        boolean fullDark = head.m_150930_(ModItems.DARK_HELMET.get())
                && chest.m_150930_(ModItems.DARK_CHESTPLATE.get())
                && legs.m_150930_(ModItems.DARK_LEGGINGS.get())
                && feet.m_150930_(ModItems.DARK_BOOTS.get());

        if (fullLight) {
            // The three booleans are, in order, the ambient, visible and show-icon arguments of
            // the constructor. The 220-tick duration is set again on every END tick while the set
            // is worn.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 220, 0, false, false, true));
            player.m_21195_(MobEffects.f_216964_);
            player.m_21195_(MobEffects.f_19610_);
        }

        if (fullDark) {
            // The integer light value at the player's block position picks one of the bands
            // described below.
            int light = player.m_9236_().m_46803_(player.m_20183_());
            // The current regeneration instance, or null when the player has none, lets both
            // branches avoid granting it again.
            MobEffectInstance regeneration = player.m_21124_(MobEffects.f_19605_);

            // Light 0–3 gives both effects, with the first at amplifier 1 (level II). Light 4–7
            // gives only the first effect at level I. Above 7 gives nothing. Regeneration heals only
            // as its time counts down, so it is granted when missing or weaker, not every tick.
            if (light <= 3) {
                if (regeneration == null || regeneration.m_19564_() < 1) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 220, 1, false, false, true));
                }
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 220, 0, false, false, true));
            } else if (light <= 7 && regeneration == null) {
                // In the 4–7 band regeneration is added only when it is absent, so a level II
                // instance from darker light keeps running until it ends.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 220, 0, false, false, true));
            }
        }
    }
}
