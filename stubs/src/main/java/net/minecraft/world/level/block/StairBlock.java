// Stand-in for Minecraft's StairBlock (Forge's constructor): only what this mod uses.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.level.block.state.BlockState;

public class StairBlock extends Block {
    private final Supplier<BlockState> baseState;

    public StairBlock(Supplier<BlockState> baseState, Properties properties) {
        super(properties);
        this.baseState = baseState;
    }

    public BlockState getBaseState() {
        return baseState.get();
    }
}
