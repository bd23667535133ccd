/*
 * Creates a deferred feature register in the darkestdragon namespace and records a light_ore_totem
 * entry whose supplier builds a LightOreTotemFeature. register must be called with an event bus
 * before that entry can be resolved.
 */
package com.cyleto.darkestdragon.worldgen.feature;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModFeatures {
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "darkestdragon");

    /**
     * The supplier is lazy, so no LightOreTotemFeature is built when this class loads.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> LIGHT_ORE_TOTEM =
            FEATURES.register("light_ore_totem", () ->
                    new LightOreTotemFeature(NoneFeatureConfiguration.f_67815_));

    public static void register(IEventBus bus) {
        FEATURES.register(bus);
    }
}
