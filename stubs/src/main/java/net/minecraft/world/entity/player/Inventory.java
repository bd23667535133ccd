// Stand-in for Minecraft's Inventory: 36 main slots (the selected one is held), 4 armour slots (feet first), offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * Holds all 41 slots in one array; Minecraft uses three lists.
 */
public class Inventory {
    private final ItemStack[] slots = new ItemStack[41];
    public int selected;

    public Inventory() {
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    public int m_6643_() {
        return slots.length;
    }

    public ItemStack m_8020_(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack stack) {
        slots[index] = stack;
    }

    int slotIndex(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> selected;
            case OFFHAND -> 40;
            default -> 36 + slot.getIndex();
        };
    }
}
