/*
 * Declares the mod's items in one deferred register: block items for ModBlocks entries, a spawn
 * egg for the dark walker, two usable shards, light and dark swords, four armor pieces for each
 * set, and two further items. Each supplier runs when Forge registers items, after blocks, so the
 * ModBlocks get() calls inside them resolve. ModCreativeTabs lists these fields, and ShardItem
 * compares a stack's item against LIGHT_SHARD and DARK_SHARD to choose its tooltip. register must
 * be called with the mod event bus before any field here resolves.
 */
package com.cyleto.darkestdragon.item;

import com.cyleto.darkestdragon.ModBlocks;
import com.cyleto.darkestdragon.entity.ModEntities;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * The string passed to each register call becomes the item's path, for example
     * "darkestdragon:dark_stone".
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "darkestdragon");

    /**
     * Each BlockItem reads its block through get() inside the supplier, so the block is looked up
     * at registration time and not when this class loads.
     */
    public static final RegistryObject<Item> DARK_STONE = ITEMS.register("dark_stone",
            () -> new BlockItem(ModBlocks.DARK_STONE.get(), new Item.Properties()));

    public static final RegistryObject<Item> LIGHT_ORE = ITEMS.register("light_ore",
            () -> new BlockItem(ModBlocks.LIGHT_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> DARK_STONE_BRICKS = ITEMS.register("dark_stone_bricks",
            () -> new BlockItem(ModBlocks.DARK_STONE_BRICKS.get(), new Item.Properties()));

    public static final RegistryObject<Item> DARK_STONE_BRICK_STAIRS = ITEMS.register("dark_stone_brick_stairs",
            () -> new BlockItem(ModBlocks.DARK_STONE_BRICK_STAIRS.get(), new Item.Properties()));

    public static final RegistryObject<Item> DARK_STONE_BRICK_SLAB = ITEMS.register("dark_stone_brick_slab",
            () -> new BlockItem(ModBlocks.DARK_STONE_BRICK_SLAB.get(), new Item.Properties()));

    /**
     * ForgeSpawnEggItem receives the RegistryObject itself rather than get(), so the entity type
     * does not have to exist yet when the egg is built. The two ints, 0x2B2B2B and 0x000000, are
     * the egg's two colours.
     */
    public static final RegistryObject<Item> DARK_WALKER_SPAWN_EGG = ITEMS.register("dark_walker_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.DARK_WALKER, 0x2B2B2B, 0x000000, new Item.Properties()));

    /**
     * Both shards pass 200 ticks and amplifier 0, which gives ten seconds of the base effect level
     * at 20 ticks a second. The two shards differ only in the effect they give.
     */
    public static final RegistryObject<Item> LIGHT_SHARD = ITEMS.register("light_shard",
            () -> new ShardItem(new Item.Properties(), MobEffects.f_19611_, 200, 0));

    public static final RegistryObject<Item> DARK_SHARD = ITEMS.register("dark_shard",
            () -> new ShardItem(new Item.Properties(), MobEffects.f_19596_, 200, 0));

    public static final RegistryObject<Item> LIGHT_LAMP = ITEMS.register("light_lamp",
            () -> new BlockItem(ModBlocks.LIGHT_LAMP.get(), new Item.Properties()));

    public static final RegistryObject<Item> DARK_LAMP = ITEMS.register("dark_lamp",
            () -> new BlockItem(ModBlocks.DARK_LAMP.get(), new Item.Properties()));

    /**
     * Both swords pass an attack damage modifier of 3 and a speed modifier of -2.4f, so the light
     * and dark swords differ only in tier and in their hit effects.
     */
    public static final RegistryObject<Item> LIGHT_SWORD = ITEMS.register("light_sword",
            () -> new LightSwordItem(ModToolTiers.LIGHT_SWORD_TIER, 3, -2.4f, new Item.Properties()));

    public static final RegistryObject<Item> DARK_SWORD = ITEMS.register("dark_sword",
            () -> new DarkSwordItem(ModToolTiers.DARK_SWORD_TIER, 3, -2.4f, new Item.Properties()));

    /**
     * One armor class serves all four pieces of a set through ArmorItem.Type, and the texture
     * layer is chosen from the slot inside that class.
     */
    public static final RegistryObject<Item> LIGHT_HELMET = ITEMS.register("light_helmet",
            () -> new LightArmorItem(ModArmorMaterials.LIGHT, ArmorItem.Type.HELMET, new Item.Properties()));

    public static final RegistryObject<Item> LIGHT_CHESTPLATE = ITEMS.register("light_chestplate",
            () -> new LightArmorItem(ModArmorMaterials.LIGHT, ArmorItem.Type.CHESTPLATE, new Item.Properties()));

    public static final RegistryObject<Item> LIGHT_LEGGINGS = ITEMS.register("light_leggings",
            () -> new LightArmorItem(ModArmorMaterials.LIGHT, ArmorItem.Type.LEGGINGS, new Item.Properties()));

    public static final RegistryObject<Item> LIGHT_BOOTS = ITEMS.register("light_boots",
            () -> new LightArmorItem(ModArmorMaterials.LIGHT, ArmorItem.Type.BOOTS, new Item.Properties()));

    public static final RegistryObject<Item> DARK_HELMET = ITEMS.register("dark_helmet",
            () -> new DarkArmorItem(ModArmorMaterials.DARK, ArmorItem.Type.HELMET, new Item.Properties()));

    public static final RegistryObject<Item> DARK_CHESTPLATE = ITEMS.register("dark_chestplate",
            () -> new DarkArmorItem(ModArmorMaterials.DARK, ArmorItem.Type.CHESTPLATE, new Item.Properties()));

    public static final RegistryObject<Item> DARK_LEGGINGS = ITEMS.register("dark_leggings",
            () -> new DarkArmorItem(ModArmorMaterials.DARK, ArmorItem.Type.LEGGINGS, new Item.Properties()));

    public static final RegistryObject<Item> DARK_BOOTS = ITEMS.register("dark_boots",
            () -> new DarkArmorItem(ModArmorMaterials.DARK, ArmorItem.Type.BOOTS, new Item.Properties()));

    /**
     * Plain properties are passed because KeyOfDarknessItem applies its own m_41503_ value in its
     * constructor.
     */
    public static final RegistryObject<Item> KEY_OF_DARKNESS = ITEMS.register("key_of_darkness",
            () -> new KeyOfDarknessItem(new Item.Properties()));

    public static final RegistryObject<Item> STAFF_OF_DARKNESS = ITEMS.register("staff_of_darkness",
            () -> new StaffOfDarknessItem(new Item.Properties()));

    /**
     * Until this runs on the mod event bus, none of the RegistryObject fields here resolve, and
     * the creative tab callback that reads them cannot work.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
