/*
 * An item that, when used, gives the player a configured effect and plays a sound. It uses up one
 * item unless f_35937_ on the player's m_150110_() is set. One class serves both shards, and it
 * chooses the tooltip by comparing the stack's item with the two ModItems entries.
 */
package com.cyleto.darkestdragon.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ShardItem extends Item {
    /**
     * The effect, the duration in ticks and the amplifier are fixed at construction and reused
     * every time the item is used.
     */
    private final MobEffect effect;
    private final int durationTicks;
    private final int amplifier;

    public ShardItem(Properties properties, MobEffect effect, int durationTicks, int amplifier) {
        super(properties);
        this.effect = effect;
        this.durationTicks = durationTicks;
        this.amplifier = amplifier;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The effect, the consumption and the sound are all skipped when level.f_46443_ is set;
        // the result below is returned either way.
        if (!level.f_46443_) {
            // The three booleans after the amplifier are the MobEffectInstance ambient, visible
            // and show-icon flags, passed as false, true and true.
            player.m_7292_(new MobEffectInstance(this.effect, this.durationTicks, this.amplifier, false, true, true));
            if (!player.m_150110_().f_35937_) {
                // One item is removed from the held stack, so a stack of 3 becomes 2; that same
                // stack object is what gets returned.
                stack.m_41774_(1);
            }
            // A null player argument means the sound is not left out for any nearby player, the
            // user included. It plays at volume 0.8 and pitch 1.1.
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_,
                    SoundSource.PLAYERS, 0.8f, 1.1f);
        }
        // m_19092_ is given the stack together with level.m_5776_(), so the result depends on that
        // flag.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag flag) {
        // Items are compared by identity with the registered objects, so a ShardItem registered
        // under any other entry gets no extra line, only the parent's.
        if (stack.m_41720_() == ModItems.LIGHT_SHARD.get()) {
            tooltipComponents.add(Component.m_237115_("tooltip.darkestdragon.light_shard"));
        } else if (stack.m_41720_() == ModItems.DARK_SHARD.get()) {
            tooltipComponents.add(Component.m_237115_("tooltip.darkestdragon.dark_shard"));
        }
        super.m_7373_(stack, level, tooltipComponents, flag);
    }
}
