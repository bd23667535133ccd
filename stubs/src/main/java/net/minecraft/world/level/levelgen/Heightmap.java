// Stand-in for Minecraft's Heightmap: only the two kinds this mod reads.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG(state -> !state.m_60795_()),
        MOTION_BLOCKING_NO_LEAVES(BlockState::m_280555_);

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) {
            this.counts = counts;
        }

        /** Whether a block of this state is the top of its column for this kind. */
        public boolean counts(BlockState state) {
            return counts.test(state);
        }
    }
}
