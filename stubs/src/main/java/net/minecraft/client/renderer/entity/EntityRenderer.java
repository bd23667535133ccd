// Stand-in for Minecraft's EntityRenderer: only what this mod uses. Rendering resolves the texture, failing when it is missing.
package net.minecraft.client.renderer.entity;

import java.net.URL;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public float getShadowRadius() {
        return f_114477_;
    }

    public abstract ResourceLocation m_5478_(T entity);

    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        requireResource(m_5478_(entity));
    }

    /** The asset behind a location, as the client's resource manager finds it. */
    public static URL requireResource(ResourceLocation location) {
        URL url = EntityRenderer.class.getClassLoader()
                .getResource("assets/" + location.getNamespace() + "/" + location.getPath());
        if (url == null) throw new IllegalStateException("Missing resource " + location);
        return url;
    }
}
