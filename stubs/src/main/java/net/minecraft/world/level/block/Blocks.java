// Stand-in for Minecraft's Blocks: air, the ground blocks of the stand-in's levels, and the six torch kinds the mod names.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.m_284310_().air()));
    public static final Block STONE = register("stone", new Block(Properties.m_284310_()));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.m_284310_()));
    public static final Block f_50081_ = register("torch", torch(14));
    public static final Block f_50082_ = register("wall_torch", torch(14));
    public static final Block f_50139_ = register("soul_torch", torch(10));
    public static final Block f_50140_ = register("soul_wall_torch", torch(10));
    /**
     * The redstone torches give light 7 in every state here, while Minecraft's give it only while
     * lit.
     */
    public static final Block f_50174_ = register("redstone_torch", torch(7));
    public static final Block f_50123_ = register("redstone_wall_torch", torch(7));

    private static Block torch(int light) {
        return new Block(Properties.m_284310_().noCollision().m_60953_(state -> light));
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
