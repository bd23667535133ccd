/*
 * Tests the Darkest Dragon fight through a shared TestWorld. The dragon helper moves the player to
 * 200.5 64 0.5 before summoning and then runs the given ticks. After that, each test places the
 * player, sets the target by hand with m_6710_, ticks, and reads shots, walkers, path ends,
 * m_21223_ and boss bars. Together the tests cover the slam and its ring of shots, walker summons
 * at health thresholds, drops, the attack chosen by distance and by whether the dragon is
 * airborne, the pull back to the arena centre, weakening in light, saving and loading thresholds
 * and the name, and the boss bar.
 */
package com.cyleto.darkestdragon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyleto.darkestdragon.entity.DarkWalkerEntity;
import com.cyleto.darkestdragon.entity.DarkestDragonEntity;
import com.cyleto.darkestdragon.entity.ModEntities;
import com.cyleto.darkestdragon.entity.ShadowBreathProjectileEntity;
import com.cyleto.darkestdragon.item.ModItems;

import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.pathfinder.Node;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Darkest Dragon, fought on the stand-in server. */
class DarkestDragonTest {
    private static final String REALM = TestWorld.DARK_REALM;
    private static TestWorld world;

    @BeforeAll
    static void start(@TempDir Path gameDir) throws Exception {
        world = new TestWorld(gameDir, null);
    }

    @BeforeEach
    void reset() {
        world.reset();
    }

    /** Summons a dragon while the player is out of its follow range, and lets it land. */
    private static DarkestDragonEntity dragon(String level, double x, double y, double z, int ticks) {
        world.run("tp 200.5 64 0.5 " + level, "summon darkestdragon:darkest_dragon " + x + " " + y + " " + z, "tick " + ticks);
        // get(0) relies on reset having left no other dragon in the world.
        return world.all(DarkestDragonEntity.class).get(0);
    }

    private static List<ShadowBreathProjectileEntity> shots() {
        return world.all(ShadowBreathProjectileEntity.class);
    }

    private static List<DarkWalkerEntity> walkers() {
        return world.all(DarkWalkerEntity.class);
    }

    private static Node pathEnd(DarkestDragonEntity dragon) {
        // Returns null when m_26571_ reports true, which the tests read as having no path;
        // otherwise returns the last node of the current path.
        return dragon.m_21573_().m_26571_() ? null : dragon.m_21573_().getPath().m_77395_();
    }

    @Test
    void fightSlamThresholdsAndDrops() {
        DarkestDragonEntity dragon = dragon(REALM, 0.5, 64, 0.5, 1);
        // A lamp beside the player at 20.5, and a walker at 8.5, 3.5 to stand near the landing
        // point.
        world.run("setblock 21 64 0 darkestdragon:light_lamp", "tp 20.5 64 0.5", "summon darkestdragon:dark_walker 8.5 64 3.5");
        DarkWalkerEntity bystander = walkers().get(0);
        for (int dx = 7; dx <= 9; dx++) {
            for (int dz = 2; dz <= 4; dz++) {
                // Stone on the eight cells around block 8, 3 at y 64 and 65 keeps that walker in
                // place within the slam's reach.
                for (int y = 64; y <= 65 && (dx != 8 || dz != 3); y++) world.run("setblock " + dx + " " + y + " " + dz + " minecraft:stone");
            }
        }
        dragon.m_6710_(world.player());
        boolean flew = false;
        // Runs until tick 80, or until the dragon has been above y 70 and is back on the ground.
        for (int tick = 0; tick < 80 && !(flew && dragon.m_20096_()); tick++) {
            world.run("tick");
            flew |= dragon.m_20186_() > 70.0D;
        }
        assertTrue(flew && dragon.m_20096_(), "it rose and landed");
        // On the landing tick there are no shots yet; the slam damage and the ring of 12 come on
        // the next tick.
        assertTrue(shots().isEmpty());
        world.run("tick");
        // The walker about 8 blocks from the landing point drops from 160 to 148.
        assertEquals(160.0F - 12.0F, bystander.m_21223_(), "the landing hits what stands near");
        assertEquals(12, shots().size(), "then a ring of projectiles");

        dragon.m_6469_(dragon.m_269291_().m_269264_(), 31.0F);
        // From 300, a 31 hit leaves 269, just under the 270 that is 90%, so one walker joins the
        // bystander.
        assertEquals(2, walkers().size(), "one walker below 90%");
        dragon.m_6469_(dragon.m_269291_().m_269264_(), 137.0F);
        // 137 more leaves 132, which passes 225, 180 and 135 in a single hit, and each of those
        // three thresholds still adds its two walkers.
        assertEquals(2 + 3 * 2, walkers().size(), "two each for 75%, 60% and 45%, at 44%");

        dragon.m_6469_(dragon.m_269291_().m_269264_(), 1000.0F);
        assertTrue(dragon.isRemoved());
        Set<Item> drops = world.all(ItemEntity.class).stream().map(e -> e.getItem().m_41720_()).collect(Collectors.toSet());
        // The dropped item types must be exactly the key and the staff.
        assertEquals(Set.of(ModItems.KEY_OF_DARKNESS.get(), ModItems.STAFF_OF_DARKNESS.get()), drops);
    }

    @Test
    void attackByDistanceAndGround() {
        DarkestDragonEntity dragon = dragon(REALM, 0.5, 64, 0.5, 1);
        world.run("tp 30.5 64 0.5");
        dragon.m_6710_(world.player());
        world.run("tick");
        // With the target 30 blocks away and the dragon on the ground, it fires one shot and keeps
        // gravity.
        assertEquals(1, shots().size(), "a single breath on the ground at 30");
        assertTrue(dragon.m_20096_() && !dragon.isNoGravity(), "no slam beyond 24");
        // Clears the first dragon before the airborne case is set up.
        world.reset();

        // Summoned at y 70 with zero ticks, so the dragon is still in the air when it gets its
        // target.
        dragon = dragon(REALM, 0.5, 70, 0.5, 0);
        world.run("tp 15.5 64 0.5");
        dragon.m_6710_(world.player());
        world.run("tick 2");
        assertEquals(5, shots().size(), "in the air at 16 it pulls and fires a spread");
        // Negative x motion moves the player at 15.5 toward the dragon at 0.5.
        assertTrue(world.player().m_20184_().f_82479_ < 0.0D, "toward the dragon");
        world.run("tick 14");
        // 14 more ticks, 16 in all, bring a second spread of 5.
        assertEquals(10, shots().size(), "and a second spread");
    }

    @Test
    void arenaCentreDrawsTheDragonHome() {
        DarkestDragonEntity dragon = dragon(REALM, 0.5, 64, 0.5, 1);
        // Moved 40 blocks from the centre, and the player at 50.5 is 10 blocks further out.
        dragon.m_6021_(40.5D, 64.0D, 0.5D);
        world.run("tp 50.5 64 0.5");
        dragon.m_6710_(world.player());
        // The output of that one tick must include the breath sound at volume 1.10, pitch 0.85,
        // while the dragon's path heads home.
        assertTrue(world.run("tick").contains("volume 1.10, pitch 0.85"), "breath on the way home beyond 36");
        // The path ends at x 0, z 0, the arena centre.
        assertEquals(List.of(0, 0), List.of(pathEnd(dragon).f_77271_, pathEnd(dragon).f_77273_));

        // With the target cleared and the player far away, the only reason left to make a path is
        // returning home.
        dragon.m_6710_(null);
        world.run("tp 200.5 64 0.5");
        dragon.m_6021_(2.5D, 64.0D, 0.5D);
        world.run("tick 11");
        // 2.5 lies within the 3-block radius, so after 11 ticks the dragon has no path.
        assertNull(pathEnd(dragon), "within 3 of home it stops");
        dragon.m_6021_(5.5D, 64.0D, 0.5D);
        world.run("tick");
        // At 5.5 it is outside that radius, and one tick gives it a path ending at x 0.
        assertEquals(0, pathEnd(dragon).f_77271_);
    }

    @Test
    void lightWeakensTheDragon() {
        // The overworld dragon is the lit case, and the realm dragon below is the unlit baseline.
        DarkestDragonEntity lit = dragon("minecraft:overworld", 0.5, 64, 0.5, 1);
        lit.m_6469_(lit.m_269291_().m_269264_(), 10.0F);
        lit.m_7327_(world.player());
        // In light, the 10 it takes grows to 11.5 and its blow on the player falls from 15 to
        // 12.75. In the realm below, both stay at 10 and 15.
        assertEquals(List.of(300.0F - 11.5F, 20.0F - 12.75F), List.of(lit.m_21223_(), world.player().m_21223_()));
        lit.m_146870_();

        world.reset();
        DarkestDragonEntity dark = dragon(REALM, 0.5, 64, 0.5, 1);
        dark.m_6469_(dark.m_269291_().m_269264_(), 10.0F);
        dark.m_7327_(world.player());
        assertEquals(List.of(290.0F, 5.0F), List.of(dark.m_21223_(), world.player().m_21223_()));
    }

    @Test
    void thresholdsAndNameSurviveSaveAndLoad() {
        DarkestDragonEntity dragon = dragon(REALM, 0.5, 64, 0.5, 1);
        dragon.m_6469_(dragon.m_269291_().m_269264_(), 31.0F);
        assertEquals(1, walkers().size());
        // A new dragon is made from the entity type, loaded from the saved tag, and takes the
        // original's place, so its threshold state can only come from the save.
        DarkestDragonEntity loaded = ModEntities.DARKEST_DRAGON.get().m_20615_(dragon.m_9236_());
        loaded.load(dragon.save());
        dragon.m_146870_();
        dragon.m_9236_().m_7967_(loaded);
        // A further 1, making 32 in all, is still under 90%, but the 90% summon was saved as done,
        // so no walker appears.
        loaded.m_6469_(loaded.m_269291_().m_269264_(), 1.0F);
        assertEquals(1, walkers().size(), "90% is not summoned twice");
        // 44 more makes 76 lost and 224 left, just under the 225 that is 75%.
        loaded.m_6469_(loaded.m_269291_().m_269264_(), 44.0F);
        assertEquals(2, walkers().size(), "75% is next");

        // The player moves 10 blocks from the dragon and a tick runs so the loaded dragon's boss
        // bar reaches them before the rename.
        world.run("tp 0.5 64 10.5", "tick");
        loaded.m_6593_(Component.m_237113_("Nyx"));
        ServerBossEvent bar = world.player().bossBars.iterator().next();
        // The bar shows the new name straight after m_6593_, with no tick in between.
        assertEquals("Nyx", bar.getName().getString());
    }

    @Test
    void bossBarFollowsTheDragonsViewAndHealth() {
        DarkestDragonEntity dragon = dragon(REALM, 0.5, 64, 0.5, 1);
        // At 150 blocks the player is given the bar; at 170 below they are not.
        world.run("tp 0.5 64 150.5", "tick");
        ServerBossEvent bar = world.player().bossBars.iterator().next();
        assertTrue(bar.getPlayers().contains(world.player()));
        // m_21153_ to 150 of 300 reads back as progress 0.5 after one tick.
        dragon.m_21153_(150.0F);
        world.run("tick");
        assertEquals(0.5F, bar.getProgress());
        world.run("tp 0.5 64 170.5", "tick");
        assertTrue(world.player().bossBars.isEmpty(), "out of view");
        assertFalse(dragon.isRemoved(), "it never despawns");
    }
}
