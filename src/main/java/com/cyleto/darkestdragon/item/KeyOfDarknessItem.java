/*
 * An item whose constructor always adds m_41503_(5) to the given properties, and whose tooltip
 * shows two translated lines before the parent's.
 */
package com.cyleto.darkestdragon.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class KeyOfDarknessItem extends Item {
    public KeyOfDarknessItem(Properties properties) {
        // The properties passed in are changed with m_41503_(5) before they reach the parent
        // constructor, so whoever registers this item cannot leave that setting out.
        super(properties.m_41503_(5));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltipComponents, TooltipFlag flag) {
        // The two keys are added in order, line1 then line2, and both appear before any lines the
        // parent adds.
        tooltipComponents.add(Component.m_237115_("tooltip.darkestdragon.key_of_darkness_line1"));
        tooltipComponents.add(Component.m_237115_("tooltip.darkestdragon.key_of_darkness_line2"));
        super.m_7373_(stack, level, tooltipComponents, flag);
    }
}
