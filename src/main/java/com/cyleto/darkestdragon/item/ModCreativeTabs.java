/*
 * Registers a single creative tab under "darkestdragon". It is built from a DARK_SHARD stack, a
 * translated component, and a callback that adds the mod's items in a fixed order. The icon
 * supplier and the callback run after registration, so the get() calls on ModItems inside them
 * resolve only once ModItems.ITEMS has also been registered. register(eventBus) has to be called
 * with the mod event bus, or the tab never exists.
 */
package com.cyleto.darkestdragon.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    /**
     * Created from the vanilla registry key Registries.f_279569_ rather than from a
     * ForgeRegistries entry.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "darkestdragon");

    public static final RegistryObject<CreativeModeTab> THE_DARKEST_DRAGON_TAB = CREATIVE_MODE_TABS.register("the_darkest_dragon_tab",
            () -> CreativeModeTab.builder().m_257737_(() -> new ItemStack(ModItems.DARK_SHARD.get()))
                    .m_257941_(Component.m_237115_("creativetab.darkestdragon.the_darkest_dragon"))
                    .m_257501_((parameters, output) -> {
                        // Items are added in the order written, and that order is the order the
                        // tab shows. An item appears in the tab only if it is added to this list,
                        // and each entry's get() needs its item to be registered.
                        output.m_246326_(ModItems.DARK_STONE.get());
                        output.m_246326_(ModItems.LIGHT_ORE.get());
                        output.m_246326_(ModItems.DARK_STONE_BRICKS.get());
                        output.m_246326_(ModItems.DARK_STONE_BRICK_STAIRS.get());
                        output.m_246326_(ModItems.DARK_STONE_BRICK_SLAB.get());
                        output.m_246326_(ModItems.LIGHT_LAMP.get());
                        output.m_246326_(ModItems.DARK_LAMP.get());
                        output.m_246326_(ModItems.LIGHT_SHARD.get());
                        output.m_246326_(ModItems.DARK_SHARD.get());
                        output.m_246326_(ModItems.LIGHT_SWORD.get());
                        output.m_246326_(ModItems.DARK_SWORD.get());
                        output.m_246326_(ModItems.LIGHT_HELMET.get());
                        output.m_246326_(ModItems.LIGHT_CHESTPLATE.get());
                        output.m_246326_(ModItems.LIGHT_LEGGINGS.get());
                        output.m_246326_(ModItems.LIGHT_BOOTS.get());
                        output.m_246326_(ModItems.DARK_HELMET.get());
                        output.m_246326_(ModItems.DARK_CHESTPLATE.get());
                        output.m_246326_(ModItems.DARK_LEGGINGS.get());
                        output.m_246326_(ModItems.DARK_BOOTS.get());
                        output.m_246326_(ModItems.KEY_OF_DARKNESS.get());
                        output.m_246326_(ModItems.STAFF_OF_DARKNESS.get());
                        output.m_246326_(ModItems.DARK_WALKER_SPAWN_EGG.get());
                    })
                    .m_257652_());

    /**
     * Attaches the deferred register to the given bus; without this call THE_DARKEST_DRAGON_TAB
     * never resolves.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
