// Stand-in for Minecraft's Monster: only what this mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Gives its subclasses an attribute builder and the hostile sound source.
 */
public abstract class Monster extends PathfinderMob {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_33035_() {
        return AttributeSupplier.builder()
                .add(Attributes.f_22276_).add(Attributes.f_22279_).add(Attributes.f_22277_)
                .add(Attributes.f_22281_).add(Attributes.f_22278_).add(Attributes.f_22284_);
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.HOSTILE;
    }
}
