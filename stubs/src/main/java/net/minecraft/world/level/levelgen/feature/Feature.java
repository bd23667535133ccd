// Stand-in for Minecraft's Feature: only what this mod and the stand-in's world generation use.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> codec;

    public Feature(Codec<FC> codec) {
        this.codec = codec;
    }

    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

    public boolean place(WorldGenLevel level, BlockPos origin) {
        return m_142674_(new FeaturePlaceContext<>(level, origin));
    }
}
