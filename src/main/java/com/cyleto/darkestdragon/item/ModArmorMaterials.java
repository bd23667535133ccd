package com.cyleto.darkestdragon.item;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Armour materials. Each is repaired with its own shard; the ingredient is built only when asked for, after the
 * shards are registered. The name is the prefix of the texture layers the armour items name.
 */
public enum ModArmorMaterials implements ArmorMaterial {
    LIGHT("light", 33, new int[]{3, 8, 6, 3}, 18, SoundEvents.f_144243_, 2.0F, 0.0F,
            () -> Ingredient.m_43929_(ModItems.LIGHT_SHARD.get())),
    DARK("dark", 37, new int[]{3, 8, 6, 3}, 15, SoundEvents.f_215771_, 3.0F, 0.1F,
            () -> Ingredient.m_43929_(ModItems.DARK_SHARD.get()));

    /**
     * Durability of each piece before the multiplier, in ArmorItem.Type order: helmet, chestplate, leggings,
     * boots. The defense arrays below use the same order.
     */
    private static final int[] BASE_DURABILITY = {11, 16, 15, 13};

    private final String name;
    private final int durabilityMultiplier;
    private final int[] defense;
    private final int enchantmentValue;
    private final SoundEvent equipSound;
    private final float toughness;
    private final float knockbackResistance;
    private final Supplier<Ingredient> repairIngredient;

    ModArmorMaterials(String name, int durabilityMultiplier, int[] defense, int enchantmentValue, SoundEvent equipSound,
                      float toughness, float knockbackResistance, Supplier<Ingredient> repairIngredient) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.enchantmentValue = enchantmentValue;
        this.equipSound = equipSound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairIngredient = repairIngredient;
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        return BASE_DURABILITY[type.ordinal()] * this.durabilityMultiplier;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return this.defense[type.ordinal()];
    }

    @Override
    public int m_6646_() {
        return enchantmentValue;
    }

    @Override
    public SoundEvent m_7344_() {
        return equipSound;
    }

    @Override
    public Ingredient m_6230_() {
        return repairIngredient.get();
    }

    @Override
    public String m_6082_() {
        return "darkestdragon:" + name;
    }

    @Override
    public float m_6651_() {
        return toughness;
    }

    @Override
    public float m_6649_() {
        return knockbackResistance;
    }
}
