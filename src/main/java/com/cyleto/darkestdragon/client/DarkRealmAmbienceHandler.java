/*
 * Plays a sound for the local player on a random schedule while the loaded dimension is
 * darkestdragon:dark_realm. ambientCooldown counts down once per client tick end, and a sound
 * plays each time it reaches zero.
 */
package com.cyleto.darkestdragon.client;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "darkestdragon", value = Dist.CLIENT)
public class DarkRealmAmbienceHandler {
    /**
     * Ticks left until the next sound; 0 means the next eligible tick plays one.
     */
    private static int ambientCooldown = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // When this guard returns, the cooldown is left unchanged instead of being reset.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.m_91104_()) return;
        if (!mc.f_91073_.m_46472_().m_135782_().toString().equals("darkestdragon:dark_realm")) {
            // Resetting to 0 means the first tick back in the realm plays a sound at once.
            ambientCooldown = 0;
            return;
        }
        if (ambientCooldown > 0) {
            ambientCooldown--;
            return;
        }
        // Play an ambient sound at random intervals
        mc.f_91074_.m_5496_(SoundEvents.f_11689_.m_203334_(), 0.7f, 0.9f + mc.f_91074_.m_217043_().m_188501_() * 0.2f);
        RandomSource random = mc.f_91074_.m_217043_();
        // A bound of 601 makes 1800 reachable, e.g. a roll of 600 gives 1200 + 600 = 1800.
        ambientCooldown = 1200 + random.m_188503_(601); // 1200-1800 ticks
    }
}
