// Stand-in for Minecraft's CreativeModeTabs: only the two vanilla tabs this mod adds to (empty in the stand-in).
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers each tab at class load with only a translated title.
 */
public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256788_ = register("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256731_ = register("spawn_eggs");

    private static ResourceKey<CreativeModeTab> register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        ForgeRegistries.CREATIVE_MODE_TABS.register(id,
                CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup." + name)).m_257652_());
        return ResourceKey.m_135785_(Registries.f_279569_, id);
    }
}
