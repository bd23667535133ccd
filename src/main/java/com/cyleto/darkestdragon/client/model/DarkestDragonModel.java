/*
 * Points GeckoLib at the dragon's geometry, texture and animation files under the darkestdragon
 * namespace. Each getter ignores its entity argument, so every dragon shares one set of assets.
 */
package com.cyleto.darkestdragon.client.model;

import com.cyleto.darkestdragon.entity.DarkestDragonEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class DarkestDragonModel
        extends GeoModel<DarkestDragonEntity> {

    @Override
    public ResourceLocation getModelResource(DarkestDragonEntity animatable) {

        // A new ResourceLocation is built on each call, and the path is resolved under the
        // namespace's asset folder.
        return new ResourceLocation(
                "darkestdragon",
                "geo/darkest_dragon.geo.json"
        );
    }

    @Override
    public ResourceLocation getTextureResource(DarkestDragonEntity animatable) {

        return new ResourceLocation(
                "darkestdragon",
                "textures/entity/darkest_dragon.png"
        );
    }

    @Override
    public ResourceLocation getAnimationResource(DarkestDragonEntity animatable) {

        return new ResourceLocation(
                "darkestdragon",
                "animations/darkest_dragon.animation.json"
        );
    }
}
