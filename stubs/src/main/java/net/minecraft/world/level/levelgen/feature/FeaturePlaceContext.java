// Stand-in for Minecraft's FeaturePlaceContext: only what this mod uses.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Holds only the level and origin; Minecraft's also carries the generator, random source and
 * configuration.
 */
public class FeaturePlaceContext<FC extends FeatureConfiguration> {
    private final WorldGenLevel level;
    private final BlockPos origin;

    public FeaturePlaceContext(WorldGenLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public WorldGenLevel m_159774_() {
        return level;
    }

    public BlockPos m_159777_() {
        return origin;
    }
}
