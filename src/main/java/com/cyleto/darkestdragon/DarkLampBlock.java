/*
 * Defines a block that, when a player uses it in the Overworld, moves that player to the
 * darkestdragon:dark_realm dimension. The destination is the block's centred x and z at y 100,
 * with a sound and effects both before and after the move. The dimension key is built once in a
 * static field and resolved to a ServerLevel on every use. Breaking the block gives no loot-table
 * drops. Instead, on the server, a random number of dark shards may be spawned at the block's
 * centre.
 */
package com.cyleto.darkestdragon;

import com.cyleto.darkestdragon.item.ModItems;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

public class DarkLampBlock extends Block {

    /**
     * Built from the darkestdragon namespace and the dark_realm path. It is looked up on the
     * server each time the lamp is used.
     */
    private static final ResourceKey<Level> DARK_DIMENSION =
            ResourceKey.m_135785_(
                    Registries.f_256858_,
                    new ResourceLocation("darkestdragon", "dark_realm")
            );

    public DarkLampBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit
    ) {
        // When this flag is set, the method returns SUCCESS and does nothing else. Every branch
        // below runs only when the flag is false.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // A player that is not a ServerPlayer ends with CONSUME and no effect.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.CONSUME;
        }

        // The level's key must equal Level.f_46428_. Otherwise the player gets the message with
        // true as the second argument, and the result is FAIL.
        if (level.m_46472_() != Level.f_46428_) {
            serverPlayer.m_5661_(
                    Component.m_237113_("The Dark Lamp only works in the Overworld."),
                    true
            );

            return InteractionResult.FAIL;
        }

        MinecraftServer server = serverPlayer.f_8924_;
        ServerLevel targetLevel = server.m_129880_(DARK_DIMENSION);

        // When no level exists for the key, the key's location is printed to standard output, and
        // the method returns FAIL before any sound or effect.
        if (targetLevel == null) {
            System.out.println("[DarkestDragon] Dark Lamp failed: target dimension not found: " + DARK_DIMENSION.m_135782_());
            return InteractionResult.FAIL;
        }

        // Plays at the lamp's position in the source level with null as the first argument, volume
        // 1.0 and pitch 0.9.
        level.m_5594_(
                null,
                pos,
                SoundEvents.f_215771_,
                SoundSource.BLOCKS,
                1.0F,
                0.9F
        );

        // Darkness before teleporting.
        serverPlayer.m_7292_(new MobEffectInstance(
                MobEffects.f_216964_,
                100,
                0,
                false,
                true,
                true
        ));

        // Passes the target level, the block's x and z plus 0.5 (so the player lands at the
        // block's centre) and a fixed y of 100, plus two values read from the player unchanged.
        serverPlayer.m_8999_(
                targetLevel,
                pos.m_123341_() + 0.5D,
                100.0D,
                pos.m_123343_() + 0.5D,
                serverPlayer.m_146908_(),
                serverPlayer.m_146909_()
        );

        // Darkness again, plus slow falling, after the teleport.
        serverPlayer.m_7292_(new MobEffectInstance(
                MobEffects.f_216964_,
                100,
                0,
                false,
                true,
                true
        ));

        // This second effect lasts 200 ticks, twice as long as the 100-tick effect before it.
        serverPlayer.m_7292_(new MobEffectInstance(
                MobEffects.f_19591_,
                200,
                0,
                false,
                true,
                true
        ));

        // Plays the same sound again in the target level at the player's new position, this time
        // under SoundSource.PLAYERS.
        targetLevel.m_5594_(
                null,
                serverPlayer.m_20183_(),
                SoundEvents.f_215771_,
                SoundSource.PLAYERS,
                1.0F,
                0.9F
        );

        return InteractionResult.CONSUME;
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // Returning an empty list means breaking the lamp gives no loot-table drops. The shards
        // below are its only drop.
        return Collections.emptyList();
    }

    @Override
    public void m_6240_(
            Level level,
            Player player,
            BlockPos pos,
            BlockState state,
            BlockEntity blockEntity,
            ItemStack tool
    ) {
        // Calls super first so the base block's handling still runs before the extra shard drop.
        super.m_6240_(level, player, pos, state, blockEntity, tool);

        if (!level.f_46443_) {
            RandomSource random = level.f_46441_;
            // The count comes from the level's random source with bound 4. A result of zero spawns
            // nothing, because of the check below.
            int count = random.m_188503_(4);

            if (count > 0) {
                ItemStack drop = new ItemStack(ModItems.DARK_SHARD.get(), count);

                ItemEntity itemEntity = new ItemEntity(
                        level,
                        pos.m_123341_() + 0.5D,
                        pos.m_123342_() + 0.5D,
                        pos.m_123343_() + 0.5D,
                        drop
                );

                // The shard entity is added to the level at the broken block's centre, x, y and z
                // each plus 0.5.
                level.m_7967_(itemEntity);
            }
        }
    }
}
