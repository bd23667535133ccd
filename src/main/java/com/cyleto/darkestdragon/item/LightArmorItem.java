/*
 * An armor item for the light set that picks its worn texture from the slot and adds one
 * translated tooltip line ahead of anything the parent adds.
 */
package com.cyleto.darkestdragon.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class LightArmorItem extends ArmorItem {
    public LightArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
    }

    @Override
    public String getArmorTexture(ItemStack stack, net.minecraft.world.entity.Entity entity,
                                  EquipmentSlot slot, String type) {
        // Leggings use layer 2 and every other slot uses layer 1, so boots give
        // "darkestdragon:textures/models/armor/light_layer_1.png". The type argument is ignored.
        String layer = slot == EquipmentSlot.LEGS ? "2" : "1";
        return "darkestdragon:textures/models/armor/light_layer_" + layer + ".png";
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltipComponents, TooltipFlag flag) {
        // The key is added before super is called, so this line sits above any lines the parent
        // adds.
        tooltipComponents.add(Component.m_237115_("tooltip.darkestdragon.light_armor_set"));
        super.m_7373_(stack, level, tooltipComponents, flag);
    }
}
