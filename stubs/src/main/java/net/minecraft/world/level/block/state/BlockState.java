// Stand-in for Minecraft's BlockState: one state per block, only what this mod uses.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean m_60713_(Block block) {
        return this.block == block;
    }

    public boolean m_60795_() {
        return block.properties().isAir;
    }

    public boolean m_280555_() {
        return block.properties().hasCollision;
    }

    public int getLightEmission(BlockGetter level, BlockPos pos) {
        return block.getLightEmission(this, level, pos);
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
