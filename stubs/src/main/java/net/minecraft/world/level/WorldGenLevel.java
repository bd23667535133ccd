// Stand-in for Minecraft's WorldGenLevel: only what this mod uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public interface WorldGenLevel extends ServerLevelAccessor, BlockGetter {
    BlockPos m_5452_(Heightmap.Types type, BlockPos pos);

    boolean m_46805_(BlockPos pos);

    boolean m_46859_(BlockPos pos);

    boolean m_7731_(BlockPos pos, BlockState state, int flags);
}
