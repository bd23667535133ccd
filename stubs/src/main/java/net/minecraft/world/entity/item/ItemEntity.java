// Stand-in for Minecraft's ItemEntity: a dropped stack that falls and lands.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Only falls here; Minecraft's dropped items also merge, despawn and are picked up.
 */
public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        this.m_6034_(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        applyPhysics();
    }

    @Override
    public String toString() {
        return "item " + item + " #" + m_19879_();
    }
}
