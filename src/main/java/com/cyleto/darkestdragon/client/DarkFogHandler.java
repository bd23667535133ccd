/*
 * On the client, darkens fog while the loaded level's dimension id is darkestdragon:dark_realm.
 * One handler sets the near and far fog distances and the other sets an almost black colour, and
 * both first check the level through isInDarkRealm.
 */
package com.cyleto.darkestdragon.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "darkestdragon", value = Dist.CLIENT)
public class DarkFogHandler {
    private static final ResourceLocation DARK_REALM = ResourceLocation.fromNamespaceAndPath("darkestdragon", "dark_realm");

    private static boolean isInDarkRealm() {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        // With no level loaded the check counts as outside the realm, so both handlers do nothing.
        if (level == null) return false;
        return level.m_46472_().m_135782_().equals(DARK_REALM);
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (!isInDarkRealm()) return;

        // Set fog near and far planes for a dark realm effect
        event.setNearPlaneDistance(20.0f);
        event.setFarPlaneDistance(75.0f);
        // The distances set above only take effect when the event is cancelled.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (!isInDarkRealm()) return;

        // Each channel is a fraction from 0 to 1, and blue sits slightly above red and green,
        // giving a faint bluish tint.
        event.setRed(0.05f);
        event.setGreen(0.05f);
        event.setBlue(0.06f);
    }
}
