/*
 * Uses the mod's items as a player would, through the shared TestWorld. give adds the item that
 * held() then returns, use and attack act with it, and the tests check effects, stack counts,
 * damage values and the sound lines in the command output. reset clears the world before each
 * test. wear equips a whole set piece by piece for the set-bonus tests, and shots lists the shadow
 * breath projectiles in the world. The tests cover shard effects, tooltips, sword tiers and hit
 * effects, armour slots and textures, full-set bonuses, the staff's cooldown, and the projectile's
 * hits, particles and end.
 */
package com.cyleto.darkestdragon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyleto.darkestdragon.entity.DarkWalkerEntity;
import com.cyleto.darkestdragon.entity.ShadowBreathProjectileEntity;
import com.cyleto.darkestdragon.item.ModItems;
import com.cyleto.darkestdragon.item.ModToolTiers;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Shards, swords, armour and its set bonuses, the staff and its shadow breath, as a player uses them. */
class ItemsTest {
    private static TestWorld world;

    @BeforeAll
    static void start(@TempDir Path gameDir) throws Exception {
        world = new TestWorld(gameDir, null);
    }

    @BeforeEach
    void reset() {
        world.reset();
    }

    private static List<ShadowBreathProjectileEntity> shots() {
        return world.all(ShadowBreathProjectileEntity.class);
    }

    @Test
    void shardGivesItsEffectAndIsUsedUp() {
        world.run("give darkestdragon:light_shard 2");
        // One use of the two light shards plays the sound, gives a 200-tick effect at amplifier 0,
        // and leaves one shard.
        String used = world.run("use");
        assertTrue(used.contains("[sound] minecraft:f_144243_ (players) at 0.5 64.5 0.5, volume 0.80, pitch 1.10"), used);
        assertEquals(200, TestWorld.effectTicks(world.player(), MobEffects.f_19611_, 0));
        assertEquals(1, world.held().getCount());

        world.run("give darkestdragon:dark_shard", "use");
        // A single dark shard is used up entirely, so the hand is empty afterwards.
        assertEquals(200, TestWorld.effectTicks(world.player(), MobEffects.f_19596_, 0));
        assertTrue(world.held().isEmpty());

        // With f_35937_ set on the player's m_150110_, the next use leaves the shard in hand.
        world.player().m_150110_().f_35937_ = true;
        world.run("give darkestdragon:dark_shard", "use");
        assertEquals(1, world.held().getCount());
    }

    @Test
    void tooltipsAreTranslatedLinesByItem() {
        Map<String, List<String>> expected = Map.of(
                "light_shard", List.of("Use: Night Vision for 10 seconds"),
                "dark_shard", List.of("Use: Speed for 10 seconds"),
                "light_sword", List.of("Hits make the target glow and poison it"),
                "dark_sword", List.of("Hits slow the target and wither it"),
                "light_boots", List.of("Full set: Night Vision, and no Blindness or Darkness"),
                "dark_helmet", List.of("Full set: Regeneration and Resistance in the dark"),
                "key_of_darkness", List.of("Carried, it saves you from a deadly blow", "and takes you to the Dark Realm"),
                "staff_of_darkness", List.of("Staff of the Darkest Dragon", "Right-click to unleash shadow projectiles"));
        // Each item is given in turn, and its tooltip lines are read back as plain strings in
        // order.
        expected.forEach((id, lines) -> {
            world.run("give darkestdragon:" + id);
            List<Component> tooltip = new ArrayList<>();
            world.held().m_41720_().m_7373_(world.held(), world.player().m_9236_(), tooltip, TooltipFlag.NORMAL);
            assertEquals(lines, tooltip.stream().map(Component::getString).toList(), id);
        });
        // The status output shows the staff's tooltip line indented by two spaces.
        assertTrue(world.run("give darkestdragon:staff_of_darkness", "status").contains("  Staff of the Darkest Dragon"));
    }

    @Test
    void swordsHitWithTheirTierAndGiveTwoEffects() {
        // Each sword's max damage equals its tier's m_6609_.
        assertEquals(ModToolTiers.LIGHT_SWORD_TIER.m_6609_(), ModItems.LIGHT_SWORD.get().getMaxDamage());
        assertEquals(ModToolTiers.DARK_SWORD_TIER.m_6609_(), ModItems.DARK_SWORD.get().getMaxDamage());
        world.run("tp 0.5 64 0.5 " + TestWorld.DARK_REALM, "summon darkestdragon:dark_walker 0.5 64 2");
        assertEquals(0, world.light(TestWorld.DARK_REALM, 0, 64, 2));
        DarkWalkerEntity walker = world.all(DarkWalkerEntity.class).get(0);

        world.run("give darkestdragon:light_sword", "attack");
        // 160 minus 1, 3 and the tier's 4.0 bonus leaves 152 on the walker at light 0.
        assertEquals(160.0F - 1.0F - 3.0F - ModToolTiers.LIGHT_SWORD_TIER.m_6631_(), walker.m_21223_());
        assertEquals(160, TestWorld.effectTicks(walker, MobEffects.f_19619_, 0));
        assertEquals(80, TestWorld.effectTicks(walker, MobEffects.f_19614_, 0));
        // Each hit costs the sword 1 durability.
        assertEquals(1, world.held().getDamageValue());

        world.run("give darkestdragon:dark_sword", "attack");
        // One effect at amplifier 1 for 100 ticks, the other at amplifier 0 for 60 ticks.
        assertEquals(100, TestWorld.effectTicks(walker, MobEffects.f_19597_, 1));
        assertEquals(60, TestWorld.effectTicks(walker, MobEffects.f_19615_, 0));
        assertEquals(1, world.held().getDamageValue());
    }

    @Test
    void armourGoesToItsSlotAndNamesItsTextureLayer() {
        world.run("give darkestdragon:light_leggings", "use", "give darkestdragon:dark_helmet", "use");
        ServerPlayer player = world.player();
        ItemStack legs = player.m_6844_(EquipmentSlot.LEGS);
        ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
        assertSame(ModItems.LIGHT_LEGGINGS.get(), legs.m_41720_());
        assertSame(ModItems.DARK_HELMET.get(), head.m_41720_());
        assertTrue(world.held().isEmpty());

        // The leggings use texture layer 2 and the helmet layer 1; the part before _layer is the
        // material name from ModArmorMaterials.
        String legsTexture = legs.m_41720_().getArmorTexture(legs, player, EquipmentSlot.LEGS, null);
        String headTexture = head.m_41720_().getArmorTexture(head, player, EquipmentSlot.HEAD, null);
        assertEquals("darkestdragon:textures/models/armor/light_layer_2.png", legsTexture);
        assertEquals("darkestdragon:textures/models/armor/dark_layer_1.png", headTexture);
        for (String texture : List.of(legsTexture, headTexture)) {
            // Turns the namespaced texture string into a classpath path, so a missing texture file
            // fails the test.
            assertNotNull(getClass().getResource("/assets/" + texture.replace(":", "/")), texture);
        }
    }

    /**
     * Each use moves the piece from the hand to its slot; the FEET check confirms the last piece,
     * the boots, went on.
     */
    private static void wear(String set) {
        ServerPlayer player = world.player();
        for (String piece : List.of("helmet", "chestplate", "leggings", "boots")) {
            world.run("give darkestdragon:" + set + "_" + piece, "use");
        }
        assertFalse(player.m_6844_(EquipmentSlot.FEET).isEmpty());
    }

    @Test
    void fullLightSetGivesNightVisionAndClearsDarkness() {
        wear("light");
        // Two effects added by hand, which the full light set must remove on the next tick.
        world.player().m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0));
        world.player().m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0));
        world.run("tick");
        // After that tick, night vision stands at 220 ticks, amplifier 0.
        assertEquals(220, TestWorld.effectTicks(world.player(), MobEffects.f_19611_, 0));
        assertNull(world.player().m_21124_(MobEffects.f_216964_));
        assertNull(world.player().m_21124_(MobEffects.f_19610_));

        // Removing the boots breaks the set; after clearing effects, one tick adds nothing back.
        world.player().setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        world.player().getActiveEffects().clear();
        world.run("tick");
        assertTrue(world.player().getActiveEffects().isEmpty());
    }

    @Test
    void fullDarkSetBonusFollowsTheLight() {
        wear("dark");
        // In daytime with nothing overhead the set gives nothing. At night it gives regeneration
        // 0, and with stone over the player it gives regeneration 1 plus resistance.
        assertEquals("", world.run("tick"));
        assertEquals("Effect gained: minecraft:regeneration 0 (220 ticks)\n", world.run("time night", "tick"));
        String dark = world.run("setblock 0 66 0 minecraft:stone", "tick");
        assertTrue(dark.contains("Effect gained: minecraft:regeneration 1 (220 ticks)"), dark);
        assertTrue(dark.contains("Effect gained: minecraft:resistance 0 (220 ticks)"), dark);
        // After 6 damage, 50 ticks of regeneration 1 heal twice, from 14 to 16.
        world.run("hurt 6", "tick 50");
        assertEquals(16.0F, world.player().m_21223_(), "level II heals every 25 ticks");

        world.player().setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        world.player().getActiveEffects().clear();
        // Without the helmet, a tick in the dark and then placing air give no effect lines.
        assertEquals("", world.run("tick", "setblock 0 66 0 minecraft:air"));
    }

    @Test
    void staffFiresTwoOwnedShotsThenCoolsDown() {
        world.run("give darkestdragon:staff_of_darkness");
        // Using the staff plays the sound at volume 0.60, pitch 1.30.
        String used = world.run("use");
        assertTrue(used.contains("[sound] minecraft:f_215771_ (players) at 0.5 64.5 0.5, volume 0.60, pitch 1.30"), used);
        List<ShadowBreathProjectileEntity> shots = shots();
        assertEquals(2, shots.size());
        for (ShadowBreathProjectileEntity shot : shots) {
            assertSame(world.player(), shot.m_19749_());
            // Each shot starts 0.1 below the player's m_20188_, to within 1e-9.
            assertEquals(world.player().m_20188_() - 0.1D, shot.m_20186_(), 1.0E-9D);
        }
        // The x motions have opposite signs, so one shot goes to each side.
        assertTrue(shots.get(0).m_20184_().f_82479_ * shots.get(1).m_20184_().f_82479_ < 0.0D, "one left, one right");
        assertEquals(1, world.held().getDamageValue());

        // A second use straight away and another after 14 ticks are both refused; after one more
        // tick, 15 in all, the next use fires.
        world.run("use", "tick 14", "use");
        assertEquals(2, shots().size());
        world.run("tick", "use");
        assertEquals(4, shots().size());

        // With f_35937_ set, the next firing leaves the damage at 2 and the second use is still
        // refused by the cooldown.
        world.player().m_150110_().f_35937_ = true;
        world.run("tick 15", "use", "use");
        assertEquals(6, shots().size());
        assertEquals(2, world.held().getDamageValue());
    }

    @Test
    void shadowBreathHitsTheLivingPassesItsOwnerAndSendsParticles() {
        world.run("tp 0.5 64 0.5 " + TestWorld.DARK_REALM, "summon darkestdragon:dark_walker 0.5 64 5.5",
                "give darkestdragon:staff_of_darkness", "use");
        DarkWalkerEntity walker = world.all(DarkWalkerEntity.class).get(0);
        // The smoke count is read before the tick, so the 12 checked below come from this tick
        // alone.
        int smoke = world.level(TestWorld.DARK_REALM).particlesSent.getOrDefault(ParticleTypes.f_123755_, 0);
        world.run("tick");
        assertEquals(2, shots().size(), "both still fly after starting inside their owner");
        assertEquals(smoke + 12, world.level(TestWorld.DARK_REALM).particlesSent.get(ParticleTypes.f_123755_));
        world.run("tick 4");
        assertTrue(shots().isEmpty());
        // Each of the two shots takes 7 from the walker 5.5 blocks away.
        assertEquals(160.0F - 2 * 7.0F, walker.m_21223_());
        assertSame(world.player(), walker.m_21188_());
        // The effect started at 80, and the check allows 3 ticks either side of 77 because the
        // hits landed a few ticks earlier.
        assertEquals(80 - 3, TestWorld.effectTicks(walker, MobEffects.f_19610_, 0), 3);
        assertTrue(TestWorld.effectTicks(walker, MobEffects.f_19613_, 0) > 90);
        assertTrue(TestWorld.effectTicks(walker, MobEffects.f_19597_, 0) > 50);
        // The owner's m_21223_ stays at 20, so its own shots do not hurt it.
        assertEquals(20.0F, world.player().m_21223_());
    }

    @Test
    void shadowBreathEndsOnABlockOrAfterEightyTicks() {
        world.run("setblock -1 65 3 minecraft:stone", "setblock 0 65 3 minecraft:stone", "setblock 1 65 3 minecraft:stone",
                "give darkestdragon:staff_of_darkness", "use", "tick 3");
        assertTrue(shots().isEmpty());

        // After moving to 10.5 and waiting out the cooldown, the shots fly clear: both are still
        // there after 80 ticks and gone on the next.
        world.run("tp 0.5 64 10.5", "tick 15", "use", "tick 80");
        assertEquals(2, shots().size());
        world.run("tick");
        assertTrue(shots().isEmpty());
    }
}
