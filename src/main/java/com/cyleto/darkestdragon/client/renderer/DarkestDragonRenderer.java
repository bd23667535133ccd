package com.cyleto.darkestdragon.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cyleto.darkestdragon.client.model.DarkestDragonModel;
import com.cyleto.darkestdragon.entity.DarkestDragonEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DarkestDragonRenderer
        extends GeoEntityRenderer<DarkestDragonEntity> {

    /**
     * The shadow value is assigned after super returns, so it overrides whatever the parent
     * constructor set.
     */
    public DarkestDragonRenderer(EntityRendererProvider.Context context) {

        super(
                context,
                new DarkestDragonModel()
        );

        // shadow radius
        this.f_114477_ = 1.3F;
    }

    @Override
    public void m_7392_(
            DarkestDragonEntity entity,
            float entityYaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight
    ) {

        // draw the dragon enlarged; the pose is pushed first and popped after, so the shadow, fire
        // and hitbox drawn next on the same stack keep their own size
        poseStack.m_85836_();
        poseStack.m_85841_(5.2F, 5.2F, 5.2F);

        // The scale must come before this call to affect the drawn model. At 5.2F, a part one
        // block tall renders 5.2 blocks tall.
        super.m_7392_(
                entity,
                entityYaw,
                partialTick,
                poseStack,
                bufferSource,
                packedLight
        );

        poseStack.m_85849_();
    }
}
