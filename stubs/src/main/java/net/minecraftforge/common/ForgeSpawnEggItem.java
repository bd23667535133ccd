// Stand-in for Forge's ForgeSpawnEggItem: only what this mod uses (used on a block, it makes its entity there).
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.type = type;
    }

    @Override
    public InteractionResult useOnBlock(Level level, Player player, BlockPos pos, ItemStack stack) {
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
        Mob mob = type.get().m_20615_(serverLevel);
        // Always puts the mob on top of the clicked block, while Minecraft's egg places it against
        // the clicked face and can instead set a spawner's type.
        mob.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1, pos.m_123343_() + 0.5D, player.m_146908_(), 0.0F);
        mob.m_6518_(serverLevel, null, MobSpawnType.SPAWN_EGG, null, null);
        serverLevel.m_7967_(mob);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
