/*
 * Tests the Dark Walker by driving a shared TestWorld with text commands and reading entity state
 * back. start builds one world per class, and reset clears it before each test and puts the player
 * at 0.5 64 0.5 in the dark realm. summon returns the walker with the largest m_19879_, and wallIn
 * pens a walker so its cell and its light stay fixed. The tests cover breaking lights before
 * attacking, how light changes speed, damage and self-burn, jumping behind the player, throttling
 * the light search in a crowd, fleeing light, drops, despawning and the spawn egg.
 */
package com.cyleto.darkestdragon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyleto.darkestdragon.entity.DarkWalkerEntity;
import com.cyleto.darkestdragon.item.ModItems;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Dark Walker on the stand-in server. The dark realm's floor (y 64) is dark but for lamps and torches. */
class DarkWalkerTest {
    private static final String REALM = TestWorld.DARK_REALM;
    private static TestWorld world;

    @BeforeAll
    static void start(@TempDir Path gameDir) throws Exception {
        world = new TestWorld(gameDir, null);
    }

    @BeforeEach
    void reset() {
        world.reset();
        // The teleport gives every test the same starting spot in the realm, and the summons and
        // tick counts below are measured from it.
        world.run("tp 0.5 64 0.5 " + REALM);
    }

    private static DarkWalkerEntity summon(double x, double z) {
        world.run("summon darkestdragon:dark_walker " + x + " 64 " + z);
        // Returns the walker with the largest m_19879_ value; orElseThrow fails the test if there
        // is no walker at all.
        return world.all(DarkWalkerEntity.class).stream().max(Comparator.comparingInt(DarkWalkerEntity::m_19879_)).orElseThrow();
    }

    /** Walls two blocks high all around keep a walker on its cell. */
    private static void wallIn(int x, int z) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // The loop condition skips the centre column, where dx and dz are both 0, so the
                // walker's own cell stays open while the eight cells around it get stone at y 64
                // and 65.
                for (int y = 64; y <= 65 && (dx != 0 || dz != 0); y++) {
                    world.run("setblock " + (x + dx) + " " + y + " " + (z + dz) + " minecraft:stone");
                }
            }
        }
    }

    private static boolean searchesForLights(DarkWalkerEntity walker) {
        // Matches on the running goal's simple class name, so if DestroyLightsGoal were renamed
        // this would return false for every walker.
        return walker.f_21345_.getRunningGoals().stream().anyMatch(g -> g.getClass().getSimpleName().equals("DestroyLightsGoal"));
    }

    @Test
    void walkerBreaksATorchThenAttacksThePlayer() {
        world.run("setblock 8 64 0 minecraft:torch");
        summon(6.5, 0.5);
        // -1 means the event has not been seen yet. The loop ends at tick 300 or on the first tick
        // the player's m_21223_ drops below 20.
        int torchBroken = -1;
        int playerHurt = -1;
        for (int tick = 1; tick <= 300 && playerHurt < 0; tick++) {
            world.run("tick");
            // The torch cell reads as air once the torch is broken, and only the first tick that
            // happens is recorded.
            if (torchBroken < 0 && world.level(REALM).m_8055_(new BlockPos(8, 64, 0)).m_60795_()) torchBroken = tick;
            if (world.player().m_21223_() < 20.0F) playerHurt = tick;
        }
        // Both events must happen and the torch must go first; the message shows the two tick
        // numbers.
        assertTrue(torchBroken > 0 && playerHurt > torchBroken, torchBroken + " then " + playerHurt);
        // The first hit on the unlit floor takes the player from 20 to 6.
        assertEquals(20.0F - 14.0F, world.player().m_21223_(), "a hit in the dark does 14");
    }

    @Test
    void lightSetsSpeedAndDamageBurnsAndDoublesOtherDamage() {
        // Two walkers 200 blocks apart, each penned in. The one at -100 is on the unlit floor, and
        // the one at 100 is six blocks from a light_lamp, so its cell reads light 9.
        DarkWalkerEntity dark = summon(-100.5, 0.5);
        wallIn(-101, 0);
        world.run("setblock 106 64 0 darkestdragon:light_lamp");
        DarkWalkerEntity lit = summon(100.5, 0.5);
        wallIn(100, 0);
        world.run("tick");
        assertEquals(9, world.light(REALM, 100, 64, 0));
        // Reads m_22115_ of both attributes on both walkers: 0.40 and 14 in the dark against 0.28
        // and 7 at light 9, so light 9 scales the first by 0.7 and halves the second.
        assertEquals(List.of(0.40D, 14.0D, 0.28D, 7.0D), List.of(dark.m_21051_(Attributes.f_22279_).m_22115_(),
                dark.m_21051_(Attributes.f_22281_).m_22115_(), lit.m_21051_(Attributes.f_22279_).m_22115_(),
                lit.m_21051_(Attributes.f_22281_).m_22115_()));
        // With the tick before, that makes 19 ticks and the lit walker is still at 160; the first
        // self-burn of 1.75 comes on the 20th tick.
        world.run("tick 18");
        assertEquals(160.0F, lit.m_21223_());
        world.run("tick");
        assertEquals(160.0F - 1.75F, lit.m_21223_(), "the self-burn at light 9 is not doubled");

        world.run("give darkestdragon:light_sword", "tp 102.5 64 0.5", "attack");
        // The light sword's 8 is doubled on the lit walker to 16, while the same hit on the unlit
        // walker takes off only 8.
        assertEquals(160.0F - 1.75F - 2 * 8.0F, lit.m_21223_());
        world.run("tp -102.5 64 0.5", "attack");
        assertEquals(160.0F - 8.0F, dark.m_21223_());
    }

    @Test
    void walkerAppearsBehindADarkPlayerBetweenSixAndTwentyFourBlocksAway() {
        // 5.5 is too close and 24.5 too far, while 10 is in range. Walkers that did not jump are
        // removed, so only the 10-block walker remains for the second half.
        for (double distance : new double[]{5.5D, 24.5D, 10.0D}) {
            DarkWalkerEntity walker = summon(0.5, 0.5 - distance);
            walker.m_6710_(world.player());
            world.run("tick");
            // Behind means exactly x 1.5, z -1.5, one block from the player's 0.5, 0.5 on both
            // axes.
            boolean behind = walker.m_20185_() == 1.5D && walker.m_20189_() == -1.5D;
            assertEquals(distance == 10.0D, behind, "at " + distance);
            if (!behind) walker.m_146870_();
        }
        // The only walker left is the one summoned 10 blocks away, since the other two were
        // removed in the loop.
        DarkWalkerEntity walker = world.all(DarkWalkerEntity.class).get(0);
        wallIn(0, -10);
        // Penned at 0, -10, the walker cannot walk, so any later move has to come from the jump
        // behind the player.
        walker.m_6021_(0.5D, 64.0D, -9.5D);
        world.run("tick 100");
        assertEquals(new BlockPos(0, 64, -10), walker.m_20183_(), "it waits 100 ticks before the next");
        world.run("tick");
        // On the 101st tick it jumps again and lands at block 1, 64, -2.
        assertEquals(new BlockPos(1, 64, -2), walker.m_20183_());
    }

    @Test
    void onlyEveryThirdWalkerSearchesInACrowd() {
        // Two torches 80 blocks apart give the group of 8 and the group of 9 their own light to
        // seek.
        world.run("setblock 30 64 40 minecraft:torch", "setblock 30 64 -40 minecraft:torch");
        List<DarkWalkerEntity> few = new ArrayList<>();
        List<DarkWalkerEntity> crowd = new ArrayList<>();
        for (int i = 0; i < 8; i++) few.add(summon(26.5 + i, 40.5));
        for (int i = 0; i < 9; i++) crowd.add(summon(26.5 + i, -40.5));
        world.run("tick");
        // In the group of 8 every walker runs the search.
        assertTrue(few.stream().allMatch(DarkWalkerTest::searchesForLights));
        for (DarkWalkerEntity walker : crowd) {
            // In the group of 9 only walkers whose m_19879_ is a multiple of 3 run it.
            assertEquals(walker.m_19879_() % 3 == 0, searchesForLights(walker), "walker " + walker.m_19879_());
        }
    }

    @Test
    void walkerFleesLightForADarkSpot() {
        world.run("setblock 200 64 0 darkestdragon:light_lamp");
        DarkWalkerEntity walker = summon(201.5, 0.5);
        // 120 ticks is the time allowed to walk from beside the lamp to a spot where the light
        // reads 2 or less.
        world.run("tick 120");
        assertTrue(world.level(REALM).m_46803_(walker.m_20183_()) <= 2, "at " + walker.m_20182_());
    }

    @Test
    void walkerDropsDarkShardsAndNeverDespawns() {
        Set<Integer> counts = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            DarkWalkerEntity walker = summon(0.5, -300.5);
            // A 1000 hit is far beyond the walker's 160, so its drops are on the ground when the
            // loop below reads them.
            walker.m_6469_(walker.m_269291_().m_269264_(), 1000.0F);
            for (ItemEntity drop : world.all(ItemEntity.class)) {
                assertEquals(ModItems.DARK_SHARD.get(), drop.getItem().m_41720_());
                counts.add(drop.getItem().getCount());
                // Each round's drops are removed so the next walker's drops are counted on their
                // own.
                drop.m_146870_();
            }
        }
        // Across 20 kills both a single shard and a pair must appear, and no other stack size.
        assertEquals(Set.of(1, 2), counts);

        DarkWalkerEntity walker = summon(0.5, -300.5);
        world.run("tick");
        // One tick 300 blocks from the player still leaves the walker in the world.
        assertFalse(walker.isRemoved(), "300 blocks from the player");
    }

    @Test
    void spawnEggMakesAWalkerOnTheBlockItIsUsedOn() {
        // useon targets the block at y 63, so the walker stands on top at y 64, centred at 3.5,
        // -59.5. Only one of the two eggs is used.
        world.run("give darkestdragon:dark_walker_spawn_egg 2", "useon 3 63 -60");
        List<DarkWalkerEntity> walkers = world.all(DarkWalkerEntity.class);
        assertEquals(1, walkers.size());
        assertEquals(List.of(3.5D, 64.0D, -59.5D), List.of(walkers.get(0).m_20185_(), walkers.get(0).m_20186_(), walkers.get(0).m_20189_()));
        assertEquals(1, world.held().getCount());
    }
}
