/*
 * Draws the dark walker through MobRenderer with a HumanoidModel, built from what the renderer
 * context returns for ModelLayers.f_171162_, and one fixed texture.
 */
package com.cyleto.darkestdragon.client.renderer;

import com.cyleto.darkestdragon.entity.DarkWalkerEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class DarkWalkerRenderer
        extends MobRenderer<
        DarkWalkerEntity,
        HumanoidModel<DarkWalkerEntity>> {

    /**
     * Built once and shared by every renderer instance, so all walkers look the same.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "darkestdragon",
                    "textures/entity/dark_walker.png"
            );

    public DarkWalkerRenderer(EntityRendererProvider.Context context) {

        // The final 0.5F is MobRenderer's shadow radius.
        super(
                context,
                new HumanoidModel<>(
                        context.m_174023_(
                                ModelLayers.f_171162_
                        )
                ),
                0.5F
        );
    }

    /**
     * Ignores the entity passed in, so no walker state changes its texture.
     */
    @Override
    public ResourceLocation m_5478_(DarkWalkerEntity entity) {

        return TEXTURE;
    }
}
