/*
 * A block that reports light level 15 and returns an empty item list from m_49635_. After a player
 * breaks it, the server spawns zero to three shard items at the block's centre.
 */
package com.cyleto.darkestdragon;

import com.cyleto.darkestdragon.item.ModItems;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

public class LightLampBlock extends Block {
    public LightLampBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Returns 15 whatever the state or position, the same value ModBlocks gives this block through
     * m_60953_.
     */
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return 15; // Extremely bright
    }

    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        return Collections.emptyList(); // Block drops nothing when broken
    }

    @Override
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        // The base break handling runs first, and the shard spawn comes after it.
        super.m_6240_(level, player, pos, state, blockEntity, tool);
        // Item entities are created only when f_46443_ is false, so the spawn is not duplicated on
        // the other side.
        if (!level.f_46443_) {
            // Player broke it: spawn 0-3 light shards
            RandomSource random = level.f_46441_;
            int shardDrop = random.m_188503_(4); // 0-3
            // A roll of 0 creates no stack and no entity rather than spawning an entity with zero
            // items.
            if (shardDrop > 0) {
                ItemStack shards = new ItemStack(ModItems.LIGHT_SHARD.get(), shardDrop);
                // The +0.5 offsets put the entity at the block's centre, e.g. pos (10, 64, -3)
                // gives (10.5, 64.5, -2.5).
                ItemEntity itemEntity = new ItemEntity(
                    level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, shards);
                level.m_7967_(itemEntity);
            }
        }
    }
}
