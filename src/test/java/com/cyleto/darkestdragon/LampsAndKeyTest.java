/*
 * Exercises the light lamp, the dark lamp and the Key of Darkness against one server, started once
 * for the class in a temporary game directory with no config file, so every setting keeps its
 * default. Before each test, reset() removes other entities, returns the player to overworld
 * spawn, restores its health and empties its inventory, so no test depends on another's leftovers.
 * Commands go through run(), and its printed output is searched for the action-bar, sound and chat
 * lines the mod produces.
 */
package com.cyleto.darkestdragon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyleto.darkestdragon.entity.DarkWalkerEntity;
import com.cyleto.darkestdragon.item.ModItems;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The light and dark lamps, and the Key of Darkness. */
class LampsAndKeyTest {
    /**
     * The inventory slot the key tests write the key to and later read it back from, so both steps
     * must use this one constant.
     */
    private static final int KEY_SLOT = 20;
    /**
     * Shared by every test of the class: created once in start and reset before each test.
     */
    private static TestWorld world;

    @BeforeAll
    static void start(@TempDir Path gameDir) throws Exception {
        world = new TestWorld(gameDir, null);
    }

    @BeforeEach
    void reset() {
        world.reset();
    }

    @Test
    void lightLampLightsACoveredSpotBesideIt() {
        // The stone two blocks above the checked spot covers it, so any light there has to come
        // from the lamp one block away.
        world.run("setblock 3 64 0 darkestdragon:light_lamp", "setblock 2 66 0 minecraft:stone");
        // A sky light of 0 shows that the stone shades the spot, so the 14 read next cannot come
        // from the sky.
        assertEquals(0, world.level("minecraft:overworld").skyLight(new BlockPos(2, 64, 0)));
        assertEquals(14, world.light("minecraft:overworld", 2, 64, 0));
    }

    @Test
    void brokenLampsDropNoneToThreeOfTheirShardsAndNothingElse() {
        // Both lamps run the same loop, with the expected shard picked from the lamp's name.
        for (String lamp : List.of("light", "dark")) {
            Item shard = lamp.equals("light") ? ModItems.LIGHT_SHARD.get() : ModItems.DARK_SHARD.get();
            Set<Integer> counts = new HashSet<>();
            // Forty breaks per lamp, and every count from 0 to 3 must turn up at least once, so
            // the test relies on forty random drops covering all four outcomes.
            for (int i = 0; i < 40; i++) {
                world.run("setblock 3 64 0 darkestdragon:" + lamp + "_lamp", "break 3 64 0");
                List<ItemEntity> drops = world.all(ItemEntity.class);
                // A drop arrives as at most one item entity carrying the whole count, never as one
                // entity per shard.
                assertTrue(drops.size() <= 1, "one stack at most");
                for (ItemEntity drop : drops) {
                    assertSame(shard, drop.getItem().m_41720_());
                    // The values 3.5 and 0.5 are the broken block's x 3 and z 0 plus half a block.
                    assertEquals(3.5D, drop.m_20185_());
                    assertEquals(0.5D, drop.m_20189_());
                    counts.add(drop.getItem().getCount());
                    // Each drop is removed before the next break, so every pass sees only its own
                    // break's drop.
                    drop.m_146870_();
                }
                // A break with no item entity at all is recorded as a count of zero.
                if (drops.isEmpty()) counts.add(0);
            }
            assertEquals(Set.of(0, 1, 2, 3), counts, lamp);
        }
    }

    @Test
    void darkLampTakesAnOverworldPlayerIntoTheDarkRealm() {
        // The rotation is set first so the assertion below can check that 90 and 10 survive the
        // trip.
        world.player().setRot(90.0F, 10.0F);
        String out = world.run("setblock 5 64 5 darkestdragon:dark_lamp", "useon 5 64 5");
        ServerPlayer player = world.player();
        assertSame(world.level(TestWorld.DARK_REALM), player.m_9236_());
        // The lamp at 5, 64, 5 sends the player to 5.5, 100, 5.5 in the dark realm: the same block
        // column, centred, at height 100, with the rotation kept.
        assertEquals(List.of(5.5D, 100.0D, 5.5D, 90.0F, 10.0F),
                List.of(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_()));
        // Two sounds are expected, one at the lamp in the overworld and one at the arrival point,
        // both at pitch 0.90.
        assertTrue(out.contains("[sound] minecraft:f_215771_ (blocks) at 5.5 64.5 5.5, volume 1.00, pitch 0.90"), out);
        assertTrue(out.contains("[sound] minecraft:f_215771_ (players) at 5.5 100.5 5.5, volume 1.00, pitch 0.90"), out);
        // effectTicks returns 0 both for a missing effect and for one at another amplifier, so a
        // wrong level also fails here.
        assertEquals(100, TestWorld.effectTicks(world.player(), MobEffects.f_216964_, 0));
        assertEquals(200, TestWorld.effectTicks(world.player(), MobEffects.f_19591_, 0));
    }

    @Test
    void darkLampRefusesOutsideTheOverworld() {
        // The player is moved into the dark realm first, which is where the lamp must refuse.
        world.run("tp 0.5 64 0.5 " + TestWorld.DARK_REALM, "setblock 2 64 2 darkestdragon:dark_lamp");
        // The whole output must equal the action-bar line, so the refusal prints nothing else.
        assertEquals("[action bar] The Dark Lamp only works in the Overworld." + System.lineSeparator(), world.run("useon 2 64 2"));
        assertSame(world.level(TestWorld.DARK_REALM), world.player().m_9236_());
    }

    @Test
    void keyOfDarknessSavesFromFiveLethalHits() {
        world.player().m_150109_().setItem(KEY_SLOT, new ItemStack(ModItems.KEY_OF_DARKNESS.get()));
        for (int save = 1; save <= 5; save++) {
            // Before each hit the player goes back to the same overworld spot, since every save
            // moves it to the dark realm.
            world.run("tp 7.5 64 -3.5 minecraft:overworld");
            // Fire is set so that each save can be shown to put it out.
            world.player().setRemainingFireTicks(100);
            String out = world.run("hurt 30");
            ServerPlayer player = world.player();
            // A hit of 30 from full is lethal, and after each save the value checked here is 12,
            // fire ticks are 0 and three effects are added.
            assertEquals(12.0F, player.m_21223_());
            assertEquals(0, player.getRemainingFireTicks());
            assertEquals(100, TestWorld.effectTicks(world.player(), MobEffects.f_19606_, 1));
            assertEquals(200, TestWorld.effectTicks(world.player(), MobEffects.f_19591_, 0));
            assertEquals(60, TestWorld.effectTicks(world.player(), MobEffects.f_216964_, 0));
            assertSame(world.level(TestWorld.DARK_REALM), player.m_9236_());
            // As with the lamp, a save keeps the x and z column and lands at height 100 in the
            // dark realm.
            assertEquals(List.of(7.5D, 100.0D, -3.5D), List.of(player.m_20185_(), player.m_20186_(), player.m_20189_()));
            // The save's sound plays at the landing point at pitch 0.80, unlike the lamp's 0.90.
            assertTrue(out.contains("[sound] minecraft:f_215771_ (players) at 7.5 100.5 -3.5, volume 1.00, pitch 0.80"), out);
            ItemStack key = player.m_150109_().m_8020_(KEY_SLOT);
            // For saves 1 to 4 the key's damage value must equal the save number; on save 5 the
            // stack's count must be 0, so the key is used up.
            assertEquals(save < 5 ? save : 0, save < 5 ? key.getDamageValue() : key.getCount());
        }
        // With the key gone, a sixth lethal hit kills.
        assertTrue(world.run("hurt 30").contains("You died!"));
    }

    @Test
    void smallerHitsOrNoKeyLetTheDamageThrough() {
        world.player().m_150109_().setItem(KEY_SLOT, new ItemStack(ModItems.KEY_OF_DARKNESS.get()));
        // A hit of 5 leaves 15, so it is not lethal: the key does nothing and the player stays in
        // the overworld.
        world.run("hurt 5");
        assertEquals(15.0F, world.player().m_21223_());
        assertSame(world.level("minecraft:overworld"), world.player().m_9236_());
        // 15 against a remaining 15 counts as lethal, so the key saves and the value becomes 12.
        world.run("hurt 15");
        assertEquals(12.0F, world.player().m_21223_(), "a hit equal to the health is lethal");

        // A dark walker hit for 1000 is removed even while the player holds a key, so the key does
        // not keep the walker alive.
        world.run("summon darkestdragon:dark_walker 0.5 64 2.5");
        DarkWalkerEntity walker = world.all(DarkWalkerEntity.class).get(0);
        walker.m_6469_(walker.m_269291_().m_269264_(), 1000.0F);
        assertTrue(walker.isRemoved());

        // With the slot emptied, the next lethal hit goes through.
        world.player().m_150109_().setItem(KEY_SLOT, ItemStack.EMPTY);
        assertTrue(world.run("hurt 30").contains("You died!"));
    }
}
