// Stand-in for Minecraft's DamageSources: only what this mod uses. Sources without an entity are one object each.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic", null, null);

    public DamageSource m_269264_() {
        return generic;
    }

    public DamageSource m_269299_(Entity projectile, LivingEntity owner) {
        return new DamageSource("mobProjectile", projectile, owner);
    }

    public DamageSource m_269333_(LivingEntity attacker) {
        return new DamageSource("mob", attacker, attacker);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player, player);
    }
}
