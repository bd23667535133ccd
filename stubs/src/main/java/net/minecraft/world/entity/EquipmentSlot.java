// Stand-in for Minecraft's EquipmentSlot: only what this mod uses.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(0), OFFHAND(0), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int index;

    EquipmentSlot(int index) {
        this.index = index;
    }

    /** The armour slot index, feet first. */
    public int getIndex() {
        return index;
    }
}
