/*
 * Tests the darkness event, a per-player count kept in the player's persistent data, using a
 * config that sets the warning at 60 ticks, the trigger at 120 and heartbeats from tick 20. Before
 * each test, reset runs, a non-death Clone of the player onto itself is posted, and stone is set
 * at 0 66 0 over the player's spot so darkness counts there. restoreSettings sets the two boolean
 * switches back to true after each test. The tests follow the warning, heartbeats and walker up to
 * the player being taken into the dark realm, the way back through time spent in light, the config
 * values, overworld-only counting, decay of escape time, landing at a blocked return point, and
 * clearing on death, clone and logout.
 */
package com.cyleto.darkestdragon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyleto.darkestdragon.entity.DarkWalkerEntity;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The darkness event, with a config file that shortens it. */
class DarknessEventTest {
    /**
     * Keys in the player's persistent data for the darkness count and the escape progress, both
     * counted in ticks.
     */
    private static final String DARKNESS_TIME = "DarkestDragonDarknessTime";
    private static final String ESCAPE_TIME = "DarkestDragonEscapeTime";
    private static TestWorld world;

    @BeforeAll
    static void start(@TempDir Path gameDir) throws Exception {
        // Warning at tick 60, take at tick 120, heartbeats from tick 20; the tests below count
        // against these numbers.
        world = new TestWorld(gameDir, "warningTimeTicks = 60\ntriggerTimeTicks = 120\nheartbeatStartTimeTicks = 20\n");
    }

    @BeforeEach
    void reset() {
        world.reset();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(world.player(), world.player(), false));
        world.run("setblock 0 66 0 minecraft:stone");
    }

    @AfterEach
    void restoreSettings() {
        // Some tests switch these off part way through; resetting them here keeps a failed
        // assertion from leaving them off for the next test.
        Config.RESET_ON_LIGHT.set(true);
        Config.OVERWORLD_ONLY.set(true);
    }

    private static CompoundTag data() {
        return world.player().getPersistentData();
    }

    private static int walkersThenGone() {
        List<DarkWalkerEntity> walkers = world.all(DarkWalkerEntity.class);
        // Every walker is removed after counting, so the next count starts from zero.
        walkers.forEach(Entity::m_146870_);
        return walkers.size();
    }

    @Test
    void darknessTakesThePlayerAndLightLeadsBack() {
        // 59 ticks of dark stay one short of the warning.
        String waiting = world.run("tick 59");
        assertFalse(waiting.contains("noticed"));
        String warning = world.run("tick");
        assertTrue(warning.contains("[action bar] Something in the darkness has noticed you."), warning);
        assertTrue(warning.contains("[sound] minecraft:ambient.cave (ambient) at 0.5 64.5 0.5, volume 2.50, pitch 1.00"), warning);
        // 60 + 39 makes 99 ticks with no walker; 20 more, to 119, and exactly one walker is
        // present.
        waiting += world.run("tick 39");
        assertEquals(0, walkersThenGone());
        waiting += world.run("tick 20");
        assertEquals(1, world.all(DarkWalkerEntity.class).size(), "one walker, 40 ticks after the warning");
        walkersThenGone();
        // Collects the volume of each heartbeat from ticks 1 to 119. Each must be louder than the
        // one before, and the last must be above 3.
        Matcher heartbeats = Pattern.compile("f_215762_ \\(players\\) at 0.5 64.0 0.5, volume (\\d+\\.\\d+)").matcher(waiting);
        double last = 0.0D;
        while (heartbeats.find()) {
            assertTrue(Double.parseDouble(heartbeats.group(1)) > last, "each heartbeat is louder");
            last = Double.parseDouble(heartbeats.group(1));
        }
        assertTrue(last > 3.0D, waiting);

        // On tick 120 the player is taken: 20 minus the default damage of 2 leaves 18, and the
        // effect is applied at amplifier 4.
        String take = world.run("tick");
        assertTrue(take.contains("[chat] The darkness takes you."), take);
        assertTrue(take.contains("[sound] minecraft:f_215771_ (hostile) at 0.5 64.5 0.5, volume 5.00, pitch 1.00"), take);
        assertEquals(18.0F, world.player().m_21223_());
        assertEquals(4, world.player().m_21124_(MobEffects.f_19597_).m_19564_());
        // After 20 ticks the player is still in the overworld; the move to the realm comes on the
        // 21st tick after the take.
        world.run("tick 20");
        assertSame(world.level("minecraft:overworld"), world.player().m_9236_());
        world.run("tick");
        ServerPlayer player = world.player();
        assertSame(world.level(TestWorld.DARK_REALM), player.m_9236_());
        int top = world.level(TestWorld.DARK_REALM).m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0);
        // The player arrives at the same x and z, 25 blocks above the realm's top block there,
        // with a 200-tick effect and the overworld position saved for the return.
        assertEquals(List.of(0.5D, top + 25.0D, 0.5D), List.of(player.m_20185_(), player.m_20186_(), player.m_20189_()));
        assertEquals(200, player.m_21124_(MobEffects.f_19591_).getDuration());
        assertTrue(data().m_128471_("DarkestDragonHasReturnPos"));
        assertEquals(0.5D, data().m_128459_("DarkestDragonReturnX"));

        top = world.level(TestWorld.DARK_REALM).m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 4, 4);
        // A lamp next to the player in the realm starts the escape. Each 600 ticks of light brings
        // one more walker than the batch before: 1, 2, 3, 4, 5.
        world.run("tp 4.5 " + top + " 4.5", "setblock 5 " + top + " 4 darkestdragon:light_lamp");
        for (int batch = 1; batch <= 5; batch++) {
            world.run("tick 600");
            assertEquals(batch, walkersThenGone(), "walkers after " + batch * 600 + " ticks of light");
        }
        // 3000 + 599 ticks of light bring no claw message; it comes on tick 3600.
        assertFalse(world.run("tick 599").contains("claw"));
        walkersThenGone();
        assertTrue(world.run("tick").contains("[chat] You claw your way back to the light."));
        // The player stays in the realm for 40 more ticks and returns to the saved spot on the
        // 41st, and the saved flag is cleared.
        world.run("tick 40");
        assertSame(world.level(TestWorld.DARK_REALM), world.player().m_9236_());
        world.run("tick");
        assertSame(world.level("minecraft:overworld"), world.player().m_9236_());
        assertEquals(List.of(0.5D, 64.0D, 0.5D), List.of(player.m_20185_(), player.m_20186_(), player.m_20189_()));
        assertFalse(data().m_128471_("DarkestDragonHasReturnPos"));
    }

    @Test
    void settingsSetTheWarningVolumeTheDamageAndTheResetInLight() {
        // Both values go back in finally, so a failure here still leaves the defaults for the
        // tests after it.
        Config.WARNING_SOUND_VOLUME.set(4.0D);
        Config.DAMAGE_AMOUNT.set(5.0D);
        try {
            assertTrue(world.run("tick 60").contains("ambient.cave (ambient) at 0.5 64.5 0.5, volume 4.00, pitch 1.00"));
            walkersThenGone();
            world.run("tick 59");
            walkersThenGone();
            // On tick 120, 20 minus the configured 5 leaves 15.
            world.run("tick");
            assertEquals(15.0F, world.player().m_21223_());
        } finally {
            Config.WARNING_SOUND_VOLUME.set(2.5D);
            Config.DAMAGE_AMOUNT.set(2.0D);
        }
        world.reset();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(world.player(), world.player(), false));
        // 30 dark ticks, then one tick at 5.5, 5.5, away from the stone roof, drop the count to 0
        // while reset on light is on.
        world.run("tick 30", "tp 5.5 64 5.5", "tick");
        assertEquals(0, data().m_128451_(DARKNESS_TIME));

        Config.RESET_ON_LIGHT.set(false);
        // With reset off, 30 dark ticks followed by 4 lit ones leave the count at 30.
        world.run("tp 0.5 64 0.5", "tick 30", "tp 5.5 64 5.5", "tick 4");
        assertEquals(30, data().m_128451_(DARKNESS_TIME), "no step before five ticks of light");
        // 146 more make 150 lit ticks: 30 steps of one each bring 30 back to 0.
        world.run("tick 146");
        assertEquals(0, data().m_128451_(DARKNESS_TIME), "one step back every five ticks of light");
    }

    @Test
    void overworldOnlyStopsTheCountInOtherLevels() {
        world.run("tp -19.5 64 -19.5 " + TestWorld.DARK_REALM);
        // The realm spot reads light 0, so the count staying at 0 can only come from the level
        // check.
        assertEquals(0, world.light(TestWorld.DARK_REALM, -20, 64, -20));
        world.run("tick 10");
        assertEquals(0, data().m_128451_(DARKNESS_TIME));
        Config.OVERWORLD_ONLY.set(false);
        world.run("tick 10");
        // With the switch off, the same 10 dark ticks are counted.
        assertEquals(10, data().m_128451_(DARKNESS_TIME));
    }

    @Test
    void escapeTimeBuildsInLightAndDecaysByItsBand() {
        // 100 ticks beside a lamp in the realm build the escape time up to 100.
        world.run("tp 40.5 64 0.5 " + TestWorld.DARK_REALM, "setblock 41 64 0 darkestdragon:light_lamp", "tick 100");
        assertEquals(100, data().m_128451_(ESCAPE_TIME));
        // Breaking the lamp leaves the spot at light 0.
        world.run("break 41 64 0", "tick 2");
        assertEquals(94, data().m_128451_(ESCAPE_TIME), "light 0 loses 6 every 2 ticks");
        // A lamp 10 blocks away gives the spot light 5, and 8 ticks lose 2 twice, from 94 to 90.
        world.run("setblock 50 64 0 darkestdragon:light_lamp", "tick 8");
        assertEquals(5, world.light(TestWorld.DARK_REALM, 40, 64, 0));
        assertEquals(90, data().m_128451_(ESCAPE_TIME), "light 4-5 loses 2 every 4 ticks");
        world.run("tp 0.5 64 0.5 minecraft:overworld", "tick");
        assertEquals(0, data().m_128451_(ESCAPE_TIME), "leaving the realm drops the progress");
    }

    @Test
    void escapeToABlockedPointGoesToTheNearestSafeSpot() {
        world.run("setblock 20 64 20 minecraft:stone", "tp 0.5 64 0.5 " + TestWorld.DARK_REALM);
        // The pending escape and the return point are set by hand, so the next tick performs the
        // escape without any time in light.
        data().m_128379_("DarkestDragonPendingEscape", true);
        data().m_128379_("DarkestDragonHasReturnPos", true);
        // The return point 20.5, 64, 20.5 is inside the stone placed at 20 64 20, so the player is
        // expected one block off on both x and z, at 19.5, 19.5.
        data().m_128347_("DarkestDragonReturnX", 20.5D);
        data().m_128347_("DarkestDragonReturnY", 64.0D);
        data().m_128347_("DarkestDragonReturnZ", 20.5D);
        world.run("tick");
        ServerPlayer player = world.player();
        assertSame(world.level("minecraft:overworld"), player.m_9236_());
        assertEquals(List.of(19.5D, 64.0D, 19.5D), List.of(player.m_20185_(), player.m_20186_(), player.m_20189_()));
    }

    @Test
    void deathCloneAndLogoutClearTheState() {
        ServerPlayer player = world.player();
        CompoundTag data = data();
        List<Runnable> ends = List.of(
                () -> MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player, player.m_269291_().m_269264_())),
                () -> MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, player, true)),
                () -> world.console.server().logout(player));
        for (Runnable end : ends) {
            // Each round has 10 dark ticks and the flag set by hand first, so each end has
            // something to clear.
            world.run("tick 10");
            data.m_128379_("DarkestDragonHasReturnPos", true);
            end.run();
            assertEquals(0, data.m_128451_(DARKNESS_TIME));
            assertFalse(data.m_128471_("DarkestDragonHasReturnPos"));
        }
        // Brings the player back after the logout, the last of the three ends.
        world.console.server().join();
    }
}
