// Stand-in for Minecraft's Block (with Forge's getLightEmission): only what this mod and the server use.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    /**
     * Each block has exactly one state here, unlike Minecraft, where a block can have many states
     * built from its properties.
     */
    private final BlockState defaultState = new BlockState(this);

    public Block(Properties properties) {
        super(properties);
    }

    public Properties properties() {
        return properties;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** The block's loot: its own item, where it has one. */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        Item item = asItem();
        // This stub ignores the loot builder and gives one stack of the block's own item, where
        // Minecraft rolls the block's loot table.
        return item == null ? List.of() : List.of(new ItemStack(item));
    }

    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        // Only drops the loot here, while Minecraft also counts the break in the player's stats
        // and adds food exhaustion.
        dropResources(state, level, pos);
    }

    /** Drops the loot of a broken block at its centre, on the server side only. */
    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        for (ItemStack drop : state.getBlock().m_49635_(state, new LootParams.Builder(serverLevel))) {
            level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, drop));
        }
    }

    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return properties.lightEmission.applyAsInt(state);
    }

    @Override
    public Item asItem() {
        // Gives null for a block with no item, where Minecraft gives the air item.
        return Item.BY_BLOCK.get(this);
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        return key != null ? key.toString() : super.toString();
    }
}
