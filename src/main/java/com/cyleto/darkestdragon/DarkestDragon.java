/*
 * Serves as the entry point the mod loader builds for the darkestdragon mod id. The constructor
 * gives the mod event bus to each registry holder (blocks, entity types, items, features and
 * creative tabs). It then adds a listener that puts mod content into vanilla creative tabs and
 * registers Config.SPEC as the COMMON config.
 */
package com.cyleto.darkestdragon;

import com.cyleto.darkestdragon.entity.ModEntities;
import com.cyleto.darkestdragon.item.ModCreativeTabs;
import com.cyleto.darkestdragon.item.ModItems;
import com.cyleto.darkestdragon.worldgen.feature.ModFeatures;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(DarkestDragon.MODID)
public class DarkestDragon {

    public static final String MODID = "darkestdragon";

    public DarkestDragon() {
        var modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModBlocks.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModFeatures.register(modBus);
        ModCreativeTabs.register(modBus);

        // Runs each time a creative tab's contents are built. It uses the tab key to decide what
        // to add.
        modBus.addListener(this::addCreative);

        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                Config.SPEC
        );

        System.out.println("DARKEST DRAGON LOADED");
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Five blocks go into one tab and the spawn egg into another. Every other tab is left
        // unchanged.
        if (event.getTabKey() == CreativeModeTabs.f_256788_) {
            event.m_246326_(ModBlocks.DARK_STONE.get());
            event.m_246326_(ModBlocks.LIGHT_ORE.get());
            event.m_246326_(ModBlocks.DARK_STONE_BRICKS.get());
            event.m_246326_(ModBlocks.DARK_STONE_BRICK_STAIRS.get());
            event.m_246326_(ModBlocks.DARK_STONE_BRICK_SLAB.get());
        } else if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.m_246326_(ModItems.DARK_WALKER_SPAWN_EGG.get());
        }
    }
}
