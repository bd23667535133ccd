// Stand-in for Minecraft's ItemStack: only what this mod and the server use.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

/**
 * Pairs an item with a count and wear.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item m_41720_() {
        return item;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public int getCount() {
        return count;
    }

    public void m_41774_(int amount) {
        this.count -= amount;
    }

    public boolean m_150930_(Item other) {
        return !isEmpty() && item == other;
    }

    public int getDamageValue() {
        return damage;
    }

    /** Wears the item by the amount (not for creative players); at its durability it breaks and one is used up. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || isEmpty() || item.getMaxDamage() <= 0) return;
        if (entity instanceof Player player && player.m_150110_().f_35937_) return;
        // Unbreaking is not applied here; in Minecraft that enchantment may skip points of wear.
        damage += amount;
        if (damage >= item.getMaxDamage()) {
            onBroken.accept(entity);
            m_41774_(1);
            damage = 0;
        }
    }

    @Override
    public String toString() {
        if (isEmpty()) return "nothing";
        return item + " x" + count + (item.getMaxDamage() > 0 ? " (durability " + (item.getMaxDamage() - damage) + "/" + item.getMaxDamage() + ")" : "");
    }
}
