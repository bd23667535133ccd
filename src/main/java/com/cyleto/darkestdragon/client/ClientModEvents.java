/*
 * On the client only, binds a renderer to each of three entity types from ModEntities when the mod
 * bus fires RegisterRenderers. Each renderer is passed as a constructor reference, so the event
 * builds it itself with the context it supplies.
 */
package com.cyleto.darkestdragon.client;

import com.cyleto.darkestdragon.client.renderer.DarkWalkerRenderer;
import com.cyleto.darkestdragon.client.renderer.DarkestDragonRenderer;
import com.cyleto.darkestdragon.client.renderer.ShadowBreathProjectileRenderer;
import com.cyleto.darkestdragon.entity.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Bus.MOD is needed because RegisterRenderers fires on the mod event bus, and Dist.CLIENT keeps
 * the renderer classes out of a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "darkestdragon", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.DARK_WALKER.get(), DarkWalkerRenderer::new);
        event.registerEntityRenderer(ModEntities.DARKEST_DRAGON.get(), DarkestDragonRenderer::new);
        event.registerEntityRenderer(ModEntities.SHADOW_BREATH.get(), ShadowBreathProjectileRenderer::new);
    }
}
