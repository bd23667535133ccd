/*
 * Enum constants that supply the two sword tiers. Each constant stores its uses, speed, attack
 * damage bonus, level and enchantment value, and the Tier overrides return those fields unchanged.
 * The repair ingredient is held as a supplier, so the shard item is looked up only when a repair
 * ingredient is requested.
 */
package com.cyleto.darkestdragon.item;

import java.util.function.Supplier;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Sword tiers. Each is repaired with its own shard; the ingredient is built only when asked for, after the
 * shards are registered.
 */
public enum ModToolTiers implements Tier {
    /**
     * Constructor arguments in order: uses, speed, attack damage bonus, level, enchantment value,
     * repair supplier.
     */
    LIGHT_SWORD_TIER(1800, 9.0F, 4.0F, 4, 18, () -> Ingredient.m_43929_(ModItems.LIGHT_SHARD.get())),
    DARK_SWORD_TIER(2031, 9.0F, 5.0F, 4, 15, () -> Ingredient.m_43929_(ModItems.DARK_SHARD.get()));

    private final int uses;
    private final float speed;
    private final float attackDamageBonus;
    private final int level;
    private final int enchantmentValue;
    private final Supplier<Ingredient> repairIngredient;

    ModToolTiers(int uses, float speed, float attackDamageBonus, int level, int enchantmentValue,
                 Supplier<Ingredient> repairIngredient) {
        this.uses = uses;
        this.speed = speed;
        this.attackDamageBonus = attackDamageBonus;
        this.level = level;
        this.enchantmentValue = enchantmentValue;
        this.repairIngredient = repairIngredient;
    }

    @Override
    public int m_6609_() {
        return uses;
    }

    @Override
    public float m_6624_() {
        return speed;
    }

    @Override
    public float m_6631_() {
        return attackDamageBonus;
    }

    @Override
    public int m_6604_() {
        return level;
    }

    @Override
    public int m_6601_() {
        return enchantmentValue;
    }

    @Override
    public Ingredient m_6282_() {
        // The supplier runs on every call and its result is not kept, so the shard must already be
        // registered the first time this is asked.
        return repairIngredient.get();
    }
}
