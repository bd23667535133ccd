// Stand-in for GeckoLib's GeoEntityRenderer: only what this mod uses. Rendering loads the model, texture and
// animation file, runs the controllers and fails when a resource or a chosen animation is missing.
package software.bernie.geckolib.renderer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoEntity> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return model.getTextureResource(entity);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The files are reread on every frame, whereas GeckoLib parses them once into its cache on
        // resource reload.
        readJson(model.getModelResource(entity));
        // No bones are drawn here, unlike GeckoLib, which renders the model's geometry.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        Set<String> animations = readJson(model.getAnimationResource(entity)).getAsJsonObject("animations").keySet();
        for (AnimationController<?> controller : entity.getAnimatableInstanceCache().getManager().getAnimationControllers().values()) {
            controller.process(entity.hasMovedThisTick());
            for (String name : controller.getCurrentRawAnimation().getStageNames()) {
                if (!animations.contains(name)) throw new IllegalStateException("Could not find animation " + name);
            }
        }
    }

    private static JsonObject readJson(ResourceLocation location) {
        try (Reader reader = new InputStreamReader(requireResource(location).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + location, e);
        }
    }
}
