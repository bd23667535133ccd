package com.cyleto.darkestdragon.worldgen.feature;

import com.mojang.serialization.Codec;
import com.cyleto.darkestdragon.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class LightOreTotemFeature extends Feature<NoneFeatureConfiguration> {

    public LightOreTotemFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        BlockPos origin = context.m_159777_();

        // Find surface at X,Z
        BlockPos surfacePos = level.m_5452_(Heightmap.Types.WORLD_SURFACE_WG, origin);
        BlockPos groundPos = surfacePos.m_7495_(); // block just below surface
        // A false return here or below leaves the world unchanged.
        if (!level.m_46805_(groundPos)) return false;
        // Don't place if surface block is not dark stone
        if (!level.m_8055_(groundPos).m_60713_(ModBlocks.DARK_STONE.get())) return false;

        // Build totem upward: dark stone base, dark stone middle, dark stone, light ore top
        BlockPos base1 = groundPos.m_7494_();    // y+1
        // With ground at y=64, dark stone goes at 65, 66 and 67 and light ore at 68.
        BlockPos base2 = base1.m_7494_();         // y+2
        BlockPos base3 = base2.m_7494_();         // y+3
        BlockPos oreTop = base3.m_7494_();        // y+4

        // Check the space is air before placing
        if (!level.m_46859_(base1) || !level.m_46859_(base2) || !level.m_46859_(base3) || !level.m_46859_(oreTop)) return false;

        // All four cells are checked before any block is set, so the totem is placed whole or not
        // at all.
        BlockState darkStone = ModBlocks.DARK_STONE.get().m_49966_();
        BlockState lightOre = ModBlocks.LIGHT_ORE.get().m_49966_();

        level.m_7731_(base1, darkStone, 3);
        level.m_7731_(base2, darkStone, 3);
        level.m_7731_(base3, darkStone, 3);
        level.m_7731_(oreTop, lightOre, 3);

        return true;
    }
}
