/*
 * Loads the mod through the loader once for the class, with a config file that sets some
 * darkness_event values and mis-sets others, and captures everything printed while the server
 * starts. The tests then check the registries, the default entity attributes, the registered
 * config, the creative tabs, and which config values took effect. The last test drives the console
 * and ticks the world until the shortened event fires.
 */
package com.cyleto.darkestdragon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyleto.darkestdragon.entity.ModEntities;
import com.cyleto.darkestdragon.item.ModCreativeTabs;
import com.cyleto.darkestdragon.item.ModItems;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the loader loads it, with a config file that shortens the darkness event. */
class LoadTest {
    /**
     * Every item the mod's tab shows, in display order. The first five are also expected in the
     * building_blocks tab, and the list doubles as the set of item ids the registry must hold.
     */
    private static final List<String> TAB_ENTRIES = List.of("dark_stone", "light_ore", "dark_stone_bricks",
            "dark_stone_brick_stairs", "dark_stone_brick_slab", "light_lamp", "dark_lamp", "light_shard", "dark_shard",
            "light_sword", "dark_sword", "light_helmet", "light_chestplate", "light_leggings", "light_boots",
            "dark_helmet", "dark_chestplate", "dark_leggings", "dark_boots", "key_of_darkness", "staff_of_darkness",
            "dark_walker_spawn_egg");

    private static Main console;
    private static String loadOutput;

    @BeforeAll
    static void load(@TempDir Path gameDir) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // The file sets one valid value, one out of range and one of the wrong type, and leaves
        // warningTimeTicks out, so each case can be checked against the loaded Config.
        Files.writeString(gameDir.resolve("config/darkestdragon-common.toml"), """
                [darkness_event]
                triggerTimeTicks = 40
                heartbeatMinIntervalTicks = 0
                overworldOnly = "no"
                """);
        // System.out is swapped only while the server starts, and the finally block restores it
        // even if start throws.
        PrintStream original = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            console = Main.start(gameDir);
        } finally {
            System.setOut(original);
        }
        // Kept for the load-banner check in the first test.
        loadOutput = captured.toString();
    }

    /**
     * Keeps only ids in the mod's namespace and returns their paths in the order the registry
     * gives them, which the list comparisons below depend on.
     */
    private static List<String> modIds(ForgeRegistry<?> registry) {
        return registry.getEntries().keySet().stream()
                .filter(id -> id.getNamespace().equals(DarkestDragon.MODID)).map(ResourceLocation::getPath).toList();
    }

    /**
     * Maps displayed stacks to item paths in display order, so a tab's contents compare as an
     * ordered list.
     */
    private static List<String> itemIds(Collection<ItemStack> stacks) {
        return stacks.stream().map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_()).getPath()).toList();
    }

    @Test
    void loaderConstructsTheModAndRegistersItsContent() {
        assertTrue(loadOutput.contains("DARKEST DRAGON LOADED"));
        assertEquals(List.of("dark_stone", "light_ore", "dark_stone_bricks", "dark_stone_brick_stairs",
                "dark_stone_brick_slab", "light_lamp", "dark_lamp"), modIds(ForgeRegistries.BLOCKS));
        // TAB_ENTRIES holds 22 distinct ids, so this count together with containsAll means the mod
        // registers exactly those items.
        assertEquals(22, modIds(ForgeRegistries.ITEMS).size());
        assertTrue(modIds(ForgeRegistries.ITEMS).containsAll(TAB_ENTRIES));
        assertEquals(List.of("dark_walker", "darkest_dragon", "shadow_breath"), modIds(ForgeRegistries.ENTITY_TYPES));
        assertEquals(List.of("light_ore_totem"), modIds(ForgeRegistries.FEATURES));
        assertEquals(List.of("the_darkest_dragon_tab"), modIds(ForgeRegistries.CREATIVE_MODE_TABS));

        assertEquals(160.0D, DefaultAttributes.getSupplier(ModEntities.DARK_WALKER.get()).values().get(Attributes.f_22276_));
        assertEquals(300.0D, DefaultAttributes.getSupplier(ModEntities.DARKEST_DRAGON.get()).values().get(Attributes.f_22276_));
        // The shadow breath has no attribute supplier at all, unlike the two creatures above.
        assertNull(DefaultAttributes.getSupplier(ModEntities.SHADOW_BREATH.get()));

        // Exactly one config is expected: of type COMMON, and the very SPEC object the mod
        // defines.
        List<ModConfig> configs = ModLoadingContext.get().getConfigs();
        assertEquals(1, configs.size());
        assertEquals(ModConfig.Type.COMMON, configs.get(0).getType());
        assertSame(Config.SPEC, configs.get(0).getSpec());
    }

    @Test
    void creativeTabsHoldTheModsEntries() {
        CreativeModeTab tab = ModCreativeTabs.THE_DARKEST_DRAGON_TAB.get();
        assertEquals(TAB_ENTRIES, itemIds(tab.getDisplayItems()));
        assertSame(ModItems.DARK_SHARD.get(), tab.getIconItem().m_41720_());
        assertEquals("The Darkest Dragon", tab.getDisplayName().getString());

        CreativeModeTab buildingBlocks = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("building_blocks"));
        // Only the first five entries, the blocks, also appear in building_blocks, and only the
        // spawn egg appears in spawn_eggs.
        assertEquals(TAB_ENTRIES.subList(0, 5), itemIds(buildingBlocks.getDisplayItems()));
        CreativeModeTab spawnEggs = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("spawn_eggs"));
        assertEquals(List.of("dark_walker_spawn_egg"), itemIds(spawnEggs.getDisplayItems()));
    }

    @Test
    void configFileChangesTheDarknessEvent() {
        assertEquals(40, Config.TRIGGER_TIME_TICKS.get());
        // Out of its range, of the wrong type, or absent: the default stays.
        assertEquals(10, Config.HEARTBEAT_MIN_INTERVAL_TICKS.get());
        assertTrue(Config.OVERWORLD_ONLY.get());
        assertEquals(3000, Config.WARNING_TIME_TICKS.get());

        // A block is set above the spawn spot before ticking, as in the other event test, and 40
        // ticks then match the configured trigger.
        console.run("setblock 0 66 0 minecraft:stone");
        assertTrue(console.run("tick 40").contains("[chat] The darkness takes you."));
    }
}
