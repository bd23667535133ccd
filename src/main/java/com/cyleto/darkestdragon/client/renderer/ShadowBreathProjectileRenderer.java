package com.cyleto.darkestdragon.client.renderer;

import com.cyleto.darkestdragon.entity.ShadowBreathProjectileEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws nothing of its own: the shadow breath is seen by the particles it sends each tick.
 */
public class ShadowBreathProjectileRenderer
        extends EntityRenderer<ShadowBreathProjectileEntity> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation(
                    "darkestdragon",
                    "textures/entity/shadow_breath.png"
            );

    public ShadowBreathProjectileRenderer(EntityRendererProvider.Context context) {

        super(context);
    }

    @Override
    public ResourceLocation m_5478_(ShadowBreathProjectileEntity entity) {

        return TEXTURE;
    }
}
