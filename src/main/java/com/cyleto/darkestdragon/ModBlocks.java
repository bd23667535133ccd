/*
 * Declares the mod's blocks as suppliers in one DeferredRegister under the darkestdragon
 * namespace. No block is built when this class loads. Each supplier runs only after register has
 * attached BLOCKS to an event bus and registration takes place, and from then on the matching
 * RegistryObject resolves. The stairs entry reads the bricks entry through a supplier, so the two
 * are linked only when the stairs ask for their base state.
 */
package com.cyleto.darkestdragon;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    /**
     * Every name passed to BLOCKS.register below becomes an id of the form darkestdragon:name.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "darkestdragon");

    /**
     * Dark stone, its bricks, stairs and slab share the same map colour, the 50.0F/1200.0F pair,
     * the sound type and the m_60999_ call, so a change meant for all four must be made in each
     * entry.
     */
    public static final RegistryObject<Block> DARK_STONE = BLOCKS.register("dark_stone",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(50.0F, 1200.0F)
                    .m_60918_(SoundType.f_56742_)
                    .m_60999_()));

    /**
     * The m_60953_ lambda returns 6 for every state, so this ore's light level never varies.
     */
    public static final RegistryObject<Block> LIGHT_ORE = BLOCKS.register("light_ore",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283832_)
                    .m_60913_(3.0F, 6.0F)
                    .m_60918_(SoundType.f_56744_)
                    .m_60953_((state) -> { return 6; })
                    .m_60999_()));

    public static final RegistryObject<Block> DARK_STONE_BRICKS = BLOCKS.register("dark_stone_bricks",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(50.0F, 1200.0F)
                    .m_60918_(SoundType.f_56742_)
                    .m_60999_()));

    /**
     * The base state comes from a supplier, so DARK_STONE_BRICKS is read only when the stairs
     * request it and not while this block is being constructed.
     */
    public static final RegistryObject<Block> DARK_STONE_BRICK_STAIRS = BLOCKS.register("dark_stone_brick_stairs",
            () -> new StairBlock(() -> DARK_STONE_BRICKS.get().m_49966_(),
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283927_)
                            .m_60913_(50.0F, 1200.0F)
                            .m_60918_(SoundType.f_56742_)
                            .m_60999_()));

    public static final RegistryObject<Block> DARK_STONE_BRICK_SLAB = BLOCKS.register("dark_stone_brick_slab",
            () -> new SlabBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(50.0F, 1200.0F)
                    .m_60918_(SoundType.f_56742_)
                    .m_60999_()));

    /**
     * The 15 here matches LightLampBlock.getLightEmission. Unlike the stone entries, neither lamp
     * calls m_60999_.
     */
    public static final RegistryObject<Block> LIGHT_LAMP = BLOCKS.register("light_lamp",
            () -> new LightLampBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283757_)
                    .m_60913_(1.5F, 6.0F)
                    .m_60918_(SoundType.f_56744_)
                    .m_60953_((state) -> { return 15; })));

    /**
     * The m_60953_ lambda returns 0 for every state, so this lamp gives no light through these
     * properties.
     */
    public static final RegistryObject<Block> DARK_LAMP = BLOCKS.register("dark_lamp",
            () -> new DarkLampBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(1.5F, 6.0F)
                    .m_60918_(SoundType.f_56744_)
                    .m_60953_((state) -> { return 0; })));

    /**
     * Until this is called with an event bus, none of the suppliers above run and no entry here
     * resolves.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
