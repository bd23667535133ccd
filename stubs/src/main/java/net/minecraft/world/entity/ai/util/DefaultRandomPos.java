// Stand-in for Minecraft's DefaultRandomPos: a random spot to stand on near the mob, or null after ten tries.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Returns the first standable spot it finds; Minecraft picks the spot its mob scores best as a
 * walk target.
 */
public class DefaultRandomPos {
    public static Vec3 m_148403_(PathfinderMob mob, int horizontal, int vertical) {
        RandomSource random = mob.m_217043_();
        Level level = mob.m_9236_();
        BlockPos origin = mob.m_20183_();
        for (int attempt = 0; attempt < 10; attempt++) {
            BlockPos column = origin.m_7918_(random.m_188503_(2 * horizontal + 1) - horizontal, 0,
                    random.m_188503_(2 * horizontal + 1) - horizontal);
            for (int dy = vertical; dy >= -vertical; dy--) {
                BlockPos feet = column.m_7918_(0, dy, 0);
                if (level.m_8055_(feet).m_60795_() && level.m_8055_(feet.m_7494_()).m_60795_() && level.m_8055_(feet.m_7495_()).m_280555_()) {
                    return new Vec3(feet.m_123341_() + 0.5D, feet.m_123342_(), feet.m_123343_() + 0.5D);
                }
            }
        }
        return null;
    }
}
