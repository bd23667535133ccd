/*
 * Tracks how long each player stands in low light and escalates from a chat warning and one
 * spawned walker, through a quickening heartbeat, to damage and a delayed transfer into the
 * darkestdragon:dark_realm dimension. Inside that dimension the reverse runs: time in bright light
 * builds an escape counter that spawns growing waves of walkers and, when full, returns the player
 * to the overworld position saved at the take. All state lives as keyed values in each player's
 * persistent data, which onPlayerTick reads and writes once per tick, with helpers doing the
 * teleports, the standing-spot searches and the walker spawns. The death, clone and logout
 * handlers clear every counter, flag and saved position, so a new life or session starts with none
 * of them.
 */
package com.cyleto.darkestdragon;

import com.cyleto.darkestdragon.entity.DarkWalkerEntity;
import com.cyleto.darkestdragon.entity.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class DarknessHandler {

    /**
     * Keys for the take path: darkness ticks, the countdown before the teleport, the pending flag,
     * light ticks since the last recovery step, and whether the warning has played.
     */
    private static final String DARKNESS_TIME_TAG = "DarkestDragonDarknessTime";
    private static final String TELEPORT_DELAY_TAG = "DarkestDragonTeleportDelay";
    private static final String PENDING_TAKE_TAG = "DarkestDragonPendingTake";
    private static final String LIGHT_RECOVERY_COUNTER_TAG = "DarkestDragonLightRecoveryCounter";
    private static final String WARNING_PLAYED_TAG = "DarkestDragonWarningPlayed";

    /**
     * Keys for the escape path: bright ticks, ticks since the last walker wave, the decay step
     * counter, the countdown before the return and its pending flag. The walker-spawned flag
     * belongs to the take path.
     */
    private static final String ESCAPE_TIME_TAG = "DarkestDragonEscapeTime";
    private static final String ESCAPE_SPAWN_TIMER_TAG = "DarkestDragonEscapeSpawnTimer";
    private static final String ESCAPE_DECAY_COUNTER_TAG = "DarkestDragonEscapeDecayCounter";
    private static final String ESCAPE_DELAY_TAG = "DarkestDragonEscapeDelay";
    private static final String PENDING_ESCAPE_TAG = "DarkestDragonPendingEscape";
    private static final String DARK_WALKER_SPAWNED_TAG = "DarkestDragonDarkWalkerSpawned";

    /**
     * Origin saved when a take starts in the overworld. HAS_RETURN_POS_TAG separates a real saved
     * origin from absent keys, which would read back as zero.
     */
    private static final String RETURN_X_TAG = "DarkestDragonReturnX";
    private static final String RETURN_Y_TAG = "DarkestDragonReturnY";
    private static final String RETURN_Z_TAG = "DarkestDragonReturnZ";
    private static final String RETURN_YAW_TAG = "DarkestDragonReturnYaw";
    private static final String RETURN_PITCH_TAG = "DarkestDragonReturnPitch";
    private static final String HAS_RETURN_POS_TAG = "DarkestDragonHasReturnPos";

    /**
     * Light at or below 2 counts as darkness for the take counter, while the dark realm uses its
     * own threshold of 8.
     */
    private static final int DANGEROUS_LIGHT_LEVEL = 2;
    /**
     * 3600 ticks of bright light, at 20 ticks a second, is three minutes of net progress before
     * escape.
     */
    private static final int ESCAPE_TRIGGER_TIME = 3600;
    /**
     * Ticks between the escape trigger and the actual return, during which the hold effects keep
     * being refreshed.
     */
    private static final int ESCAPE_DELAY_TICKS = 40;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The player tick fires in both phases, so filtering to END advances each counter once per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        Level level = player.m_9236_();
        // Runs only on the server side of the level, where the persistent data and teleports take
        // effect.
        if (level.f_46443_) return;

        CompoundTag data = player.getPersistentData();

        // Absent keys read as zero or false, so a fresh player starts with no darkness and no
        // pending take.
        int darknessTime = data.m_128451_(DARKNESS_TIME_TAG);
        int teleportDelay = data.m_128451_(TELEPORT_DELAY_TAG);
        boolean pendingTake = data.m_128471_(PENDING_TAKE_TAG);

        int warningTime = Config.WARNING_TIME_TICKS.get();
        int triggerTime = Config.TRIGGER_TIME_TICKS.get();
        // Light at the player's block position feeds both the take counter and the dark-realm
        // escape counter.
        int light = level.m_46803_(player.m_20183_());

        boolean pendingEscape = data.m_128471_(PENDING_ESCAPE_TAG);
        int escapeDelay = data.m_128451_(ESCAPE_DELAY_TAG);

        // A pending return outranks everything else. Each tick reapplies short 10-tick effects so
        // they never lapse and freezes all other counters. With the delay set to 40 at the
        // trigger, forty ticks count it down to 0 and the return happens on the forty-first.
        if (pendingEscape) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 10, 0, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 4, false, false, true));

            if (escapeDelay > 0) {
                data.m_128405_(ESCAPE_DELAY_TAG, escapeDelay - 1);
                return;
            }

            returnPlayerFromDarkRealm(player);
            resetEscapeData(data);
            return;
        }

        // In the dark realm, standing at light level 8 or more builds up escape time;
        // darker spots make it decay.
        if (level.m_46472_().m_135782_().toString().equals("darkestdragon:dark_realm")) {
            // Escape state is read fresh each tick and written back in one place below.
            int escapeTime = data.m_128451_(ESCAPE_TIME_TAG);
            int spawnTimer = data.m_128451_(ESCAPE_SPAWN_TIMER_TAG);
            int decayCounter = data.m_128451_(ESCAPE_DECAY_COUNTER_TAG);

            // Bright light adds one tick of escape progress and restarts the decay step count, so
            // a later dim spell starts its interval from zero.
            if (light >= 8) {
                escapeTime++;
                spawnTimer++;
                decayCounter = 0;

                // Logs progress every 100 ticks, that is every five seconds.
                if (escapeTime > 0 && escapeTime % 100 == 0) {
                    System.out.println("Escape time: " + (escapeTime / 20) + " seconds");
                }

                // A wave comes every 600 bright ticks, sized escapeTime / 600 but at least one: 1
                // at 600, 2 at 1200, 5 at 3000. Decay lowers escapeTime but not spawnTimer, so a
                // drained player still gets small waves on schedule.
                if (spawnTimer >= 600) {
                    spawnTimer = 0;

                    int walkersToSpawn = Math.max(1, escapeTime / 600);
                    spawnDarkWalkersNearPlayer(level, player, walkersToSpawn);
                }

                // The escape is queued rather than done here. The pending flag and the 40-tick
                // delay are set and the counters zeroed, and the pending branch above performs the
                // return on later ticks.
                if (escapeTime >= ESCAPE_TRIGGER_TIME) {
                    player.m_5661_(Component.m_237113_("You claw your way back to the light."), false);
                    level.m_5594_(
                            null,
                            player.m_20183_(),
                            SoundEvents.f_215771_,
                            SoundSource.HOSTILE,
                            1.0f,
                            1.2f
                    );

                    // These 40-tick effects cover the gap until the pending branch starts
                    // reapplying its 10-tick ones on the next tick.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, false, false, true));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 4, false, false, true));

                    data.m_128379_(PENDING_ESCAPE_TAG, true);
                    data.m_128405_(ESCAPE_DELAY_TAG, ESCAPE_DELAY_TICKS);
                    data.m_128405_(ESCAPE_TIME_TAG, 0);
                    data.m_128405_(ESCAPE_SPAWN_TIMER_TAG, 0);
                    data.m_128405_(ESCAPE_DECAY_COUNTER_TAG, 0);
                    return;
                }
            } else {
                // Dim light drains progress, faster and more often the darker it is. At light 0, 6
                // is removed every 2 ticks, so 600 ticks of progress are gone in 200 ticks. At
                // light 6 or 7, only 1 is removed every 5 ticks.
                if (escapeTime > 0) {
                    decayCounter++;

                    int decayPerStep;
                    int decayInterval;

                    if (light <= 0) {
                        decayPerStep = 6;
                        decayInterval = 2;
                    } else if (light <= 1) {
                        decayPerStep = 5;
                        decayInterval = 2;
                    } else if (light <= 2) {
                        decayPerStep = 4;
                        decayInterval = 3;
                    } else if (light <= 3) {
                        decayPerStep = 3;
                        decayInterval = 3;
                    } else if (light <= 5) {
                        decayPerStep = 2;
                        decayInterval = 4;
                    } else {
                        decayPerStep = 1;
                        decayInterval = 5;
                    }

                    // decayCounter counts dim ticks since the last step, so a step lands on every
                    // decayInterval-th tick. The floor at zero stops the count going negative.
                    if (decayCounter >= decayInterval) {
                        escapeTime = Math.max(0, escapeTime - decayPerStep);
                        decayCounter = 0;
                    }
                } else {
                    // With nothing left to drain, the step counter stays at zero.
                    decayCounter = 0;
                }
            }

            data.m_128405_(ESCAPE_TIME_TAG, escapeTime);
            data.m_128405_(ESCAPE_SPAWN_TIMER_TAG, spawnTimer);
            data.m_128405_(ESCAPE_DECAY_COUNTER_TAG, decayCounter);
        } else {
            // Outside the dark realm the escape state is wiped each tick, so leaving the realm any
            // other way loses all progress.
            resetEscapeData(data);
        }

        // A pending take counts down like the escape. When it reaches zero, teleportPlayer runs
        // and the take state is cleared. The early return keeps the darkness counter and the light
        // checks frozen while the take is pending.
        if (pendingTake) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 10, 0, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 4, false, false, true));

            if (teleportDelay > 0) {
                data.m_128405_(TELEPORT_DELAY_TAG, teleportDelay - 1);
            } else {
                teleportPlayer(player);

                // These flags are cleared even when teleportPlayer returned without moving the
                // player.
                data.m_128379_(PENDING_TAKE_TAG, false);
                data.m_128405_(TELEPORT_DELAY_TAG, 0);
                data.m_128405_(DARKNESS_TIME_TAG, 0);
                data.m_128379_(WARNING_PLAYED_TAG, false);
                data.m_128379_(DARK_WALKER_SPAWNED_TAG, false);
            }
            return;
        }

        // This runs after the pending take, so a take already under way still finishes when the
        // setting is on. The saved return position is kept, because the escape path needs it.
        if (Config.OVERWORLD_ONLY.get() && level.m_46472_() != Level.f_46428_) {
            resetDarknessData(data);
            return;
        }

        // Each dark tick restarts the light-recovery count, so recovery needs five unbroken light
        // ticks before its first step.
        if (light <= DANGEROUS_LIGHT_LEVEL) {
            data.m_128405_(LIGHT_RECOVERY_COUNTER_TAG, 0);
            darknessTime++;
            data.m_128405_(DARKNESS_TIME_TAG, darknessTime);

            if (darknessTime % 100 == 0) {
                System.out.println("Darkness time: " + (darknessTime / 20) + " seconds");
            }

            // The warning plays once per episode, because its flag stays set until the darkness
            // time falls back to zero.
            if (darknessTime >= warningTime && !data.m_128471_(WARNING_PLAYED_TAG)) {
                player.m_5661_(Component.m_237113_("Something in the darkness has noticed you."), true);
                level.m_5594_(
                        null,
                        player.m_20183_(),
                        SoundEvents.f_11689_.m_203334_(),
                        SoundSource.AMBIENT,
                        Config.WARNING_SOUND_VOLUME.get().floatValue(),
                        1.0f
                );
                data.m_128379_(WARNING_PLAYED_TAG, true);
            }

            // One walker comes 40 ticks, two seconds, after the warning threshold, guarded by its
            // own once-per-episode flag.
            if (darknessTime >= warningTime + 40 && !data.m_128471_(DARK_WALKER_SPAWNED_TAG)) {
                spawnDarkWalkersNearPlayer(level, player, 1);
                data.m_128379_(DARK_WALKER_SPAWNED_TAG, true);
            }

            int heartbeatStartTime = Config.HEARTBEAT_START_TIME_TICKS.get();
            int heartbeatStartInterval = Config.HEARTBEAT_START_INTERVAL_TICKS.get();
            int heartbeatMinInterval = Config.HEARTBEAT_MIN_INTERVAL_TICKS.get();

            // Requiring triggerTime above heartbeatStartTime keeps the divisor positive. Example:
            // start 200, trigger 600, intervals 40 down to 10, darknessTime 400 gives progress 0.5
            // and interval 40 - 30 * 0.5 = 25, so a beat plays when darknessTime is a multiple of
            // 25, at base volume plus half the scale and pitch 1.0.
            if (darknessTime >= heartbeatStartTime && triggerTime > heartbeatStartTime) {
                float progress = (float) (darknessTime - heartbeatStartTime) / (triggerTime - heartbeatStartTime);
                progress = Math.min(progress, 1.0f);

                int interval = (int) (heartbeatStartInterval - (heartbeatStartInterval - heartbeatMinInterval) * progress);
                interval = Math.max(heartbeatMinInterval, interval);

                // The interval > 0 check keeps the modulo from dividing by zero when the
                // configured minimum is zero or negative.
                if (interval > 0 && darknessTime % interval == 0) {
                    level.m_6263_(
                            null,
                            player.m_20185_(),
                            player.m_20186_(),
                            player.m_20189_(),
                            SoundEvents.f_215762_,
                            SoundSource.PLAYERS,
                            (float) (Config.HEARTBEAT_BASE_VOLUME.get() + (progress * Config.HEARTBEAT_VOLUME_SCALE.get())),
                            0.9f + (progress * 0.2f)
                    );
                }
            }

            // Reaching the trigger damages the player, plays the sound and queues the take with
            // the configured delay. The take then runs through the pending branch on later ticks,
            // and the darkness time stays at this value until the teleport clears it.
            if (darknessTime >= triggerTime && !pendingTake) {
                player.m_5661_(Component.m_237113_("The darkness takes you."), false);
                player.m_6469_(player.m_269291_().m_269264_(), Config.DAMAGE_AMOUNT.get().floatValue());
                level.m_5594_(
                        null,
                        player.m_20183_(),
                        SoundEvents.f_215771_,
                        SoundSource.HOSTILE,
                        Config.TELEPORT_SOUND_VOLUME.get().floatValue(),
                        1.0f
                );

                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 4, false, false, true));

                data.m_128379_(PENDING_TAKE_TAG, true);
                data.m_128405_(TELEPORT_DELAY_TAG, Config.TELEPORT_DELAY_TICKS.get());
            }
        } else {
            // With resetOnLight, any light ends the episode at once; the zero below then clears the
            // warning and walker flags.
            if (Config.RESET_ON_LIGHT.get()) {
                darknessTime = 0;
                data.m_128405_(DARKNESS_TIME_TAG, 0);
            }
            // Every light tick raises the recovery counter, whether or not resetOnLight has
            // already zeroed the darkness time.
            int recoveryCounter = data.m_128451_(LIGHT_RECOVERY_COUNTER_TAG) + 1;
            data.m_128405_(LIGHT_RECOVERY_COUNTER_TAG, recoveryCounter);

            // Otherwise recovery removes one tick of darkness every five ticks in light. That is five
            // times slower than darkness builds: 600 ticks of darkness take 3000 ticks to clear.
            if (darknessTime > 0 && recoveryCounter >= 5) {
                darknessTime = Math.max(0, darknessTime - 1);
                data.m_128405_(DARKNESS_TIME_TAG, darknessTime);
                data.m_128405_(LIGHT_RECOVERY_COUNTER_TAG, 0);

                // Clearing both flags at zero lets the next episode warn and spawn again.
                if (darknessTime == 0) {
                    data.m_128379_(WARNING_PLAYED_TAG, false);
                    data.m_128379_(DARK_WALKER_SPAWNED_TAG, false);
                }
            } else if (darknessTime == 0) {
                data.m_128379_(WARNING_PLAYED_TAG, false);
                data.m_128379_(DARK_WALKER_SPAWNED_TAG, false);
            }
        }
    }

    /**
     * Each walker gets its own independent search, so one failed placement does not stop the rest.
     */
    private static void spawnDarkWalkersNearPlayer(Level level, Player player, int count) {
        for (int i = 0; i < count; i++) {
            spawnSingleDarkWalkerNearPlayer(level, player);
        }
    }

    /**
     * Searches in two passes for a loaded, empty, two-block-tall spot over a solid block near the
     * player. It adds at most one walker, or prints a message if none fits.
     */
    private static void spawnSingleDarkWalkerNearPlayer(Level level, Player player) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        // nextInt(37) - 18 gives horizontal offsets from -18 to 18 on each axis.
        int radius = 18;
        BlockPos playerPos = player.m_20183_();

        for (int attempts = 0; attempts < 40; attempts++) {
            int offsetX = serverLevel.f_46441_.m_188503_((radius * 2) + 1) - radius;
            int offsetZ = serverLevel.f_46441_.m_188503_((radius * 2) + 1) - radius;

            // The player's own column is skipped.
            if (offsetX == 0 && offsetZ == 0) continue;

            int baseX = playerPos.m_123341_() + offsetX;
            int baseZ = playerPos.m_123343_() + offsetZ;
            // The base height lies within 3 blocks of the player, and the scan below adds ±6, so
            // spots from 9 below to 9 above are tried.
            int baseY = playerPos.m_123342_() + serverLevel.f_46441_.m_188503_(7) - 3;

            for (int yOffset = -6; yOffset <= 6; yOffset++) {
                int y = baseY + yOffset;

                // Heights next to the build limits are skipped, so the above and below lookups
                // stay inside the world.
                if (y <= serverLevel.m_141937_() + 1 || y >= serverLevel.m_151558_() - 2) {
                    continue;
                }

                BlockPos spawnPos = new BlockPos(baseX, y, baseZ);

                if (!serverLevel.m_46805_(spawnPos)) continue;
                if (!serverLevel.m_8055_(spawnPos).m_60795_()) continue;
                if (!serverLevel.m_8055_(spawnPos.m_7494_()).m_60795_()) continue;
                if (!serverLevel.m_8055_(spawnPos.m_7495_()).m_280555_()) continue;

                // The entity type may fail to create an instance, in which case the next height is
                // tried.
                DarkWalkerEntity walker = ModEntities.DARK_WALKER.get().m_20615_(serverLevel);
                if (walker == null) continue;

                walker.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, serverLevel.f_46441_.m_188501_() * 360.0F, 0.0F);

                // If the level accepts the placement, the walker is added and the search ends.
                // Otherwise the unused entity is discarded before the next height.
                if (serverLevel.m_45786_(walker)) {
                    serverLevel.m_7967_(walker);
                    return;
                } else {
                    walker.m_146870_();
                }
            }
        }

        // The fallback pass tries 20 more columns, centred on the player's exact height and
        // without the build-limit check.
        for (int attempts = 0; attempts < 20; attempts++) {
            int offsetX = serverLevel.f_46441_.m_188503_((radius * 2) + 1) - radius;
            int offsetZ = serverLevel.f_46441_.m_188503_((radius * 2) + 1) - radius;

            if (offsetX == 0 && offsetZ == 0) continue;

            int x = playerPos.m_123341_() + offsetX;
            int z = playerPos.m_123343_() + offsetZ;
            int y = playerPos.m_123342_();

            for (int yOffset = -6; yOffset <= 6; yOffset++) {
                BlockPos spawnPos = new BlockPos(x, y + yOffset, z);

                if (!serverLevel.m_46805_(spawnPos)) continue;
                if (!serverLevel.m_8055_(spawnPos).m_60795_()) continue;
                if (!serverLevel.m_8055_(spawnPos.m_7494_()).m_60795_()) continue;
                if (!serverLevel.m_8055_(spawnPos.m_7495_()).m_280555_()) continue;

                DarkWalkerEntity walker = ModEntities.DARK_WALKER.get().m_20615_(serverLevel);
                if (walker == null) continue;

                walker.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, serverLevel.f_46441_.m_188501_() * 360.0F, 0.0F);

                if (serverLevel.m_45786_(walker)) {
                    serverLevel.m_7967_(walker);
                    return;
                } else {
                    walker.m_146870_();
                }
            }
        }

        // Reached only when both passes, 60 columns in all, found no spot. Nothing is spawned.
        System.out.println("Dark Walker failed to find a valid spawn position near player at "
                + playerPos.m_123341_() + ", " + playerPos.m_123342_() + ", " + playerPos.m_123343_());
    }

    /**
     * Moves the player into the dark realm at the same x and z. The origin is saved only when the
     * take starts in the overworld, so a take from another dimension leaves any earlier saved
     * origin in place.
     */
    private static void teleportPlayer(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        ServerLevel overworld = serverPlayer.f_8924_.m_129880_(Level.f_46428_);
        CompoundTag data = serverPlayer.getPersistentData();

        if (overworld != null && serverPlayer.m_9236_().m_46472_() == Level.f_46428_) {
            data.m_128347_(RETURN_X_TAG, serverPlayer.m_20185_());
            data.m_128347_(RETURN_Y_TAG, serverPlayer.m_20186_());
            data.m_128347_(RETURN_Z_TAG, serverPlayer.m_20189_());
            data.m_128350_(RETURN_YAW_TAG, serverPlayer.m_146908_());
            data.m_128350_(RETURN_PITCH_TAG, serverPlayer.m_146909_());
            data.m_128379_(HAS_RETURN_POS_TAG, true);
        }

        ServerLevel targetLevel = serverPlayer.f_8924_.m_129880_(ResourceKey.m_135785_(
                Registries.f_256858_,
                ResourceLocation.fromNamespaceAndPath("darkestdragon", "dark_realm")
        ));

        // If the realm dimension is not loaded on the server, the player stays where they are.
        if (targetLevel == null) return;

        int x = serverPlayer.m_20183_().m_123341_();
        int z = serverPlayer.m_20183_().m_123343_();

        // Shifting by 4 turns block coordinates into chunk coordinates (x 100 gives chunk 6, x -1
        // gives chunk -1). Loading that chunk first lets the column scan read real blocks.
        targetLevel.m_6325_(x >> 4, z >> 4);

        BlockPos safePos = findSafeSpawnPosition(targetLevel, x, z);
        int spawnY;

        if (safePos != null) {
            // The player arrives 25 blocks above the highest standing spot and drops in. A column
            // with no spot falls back to 5 below the top, capped at 220.
            spawnY = safePos.m_123342_() + 25;
        } else {
            spawnY = Math.min(targetLevel.m_151558_() - 5, 220);
        }

        serverPlayer.m_8999_(
                targetLevel,
                x + 0.5,
                spawnY,
                z + 0.5,
                serverPlayer.m_146908_(),
                serverPlayer.m_146909_()
        );

        // A 200-tick, ten-second effect is applied on arrival.
        serverPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 200, 0, false, false, true));
    }

    /**
     * Uses the saved overworld origin if there is one. Otherwise the player's current realm
     * coordinates are reused in the overworld. The target is then adjusted to a nearby standing
     * spot, and the saved origin is cleared afterwards.
     */
    private static void returnPlayerFromDarkRealm(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        ServerLevel overworld = serverPlayer.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;

        CompoundTag data = serverPlayer.getPersistentData();
        double x;
        double y;
        double z;
        float yaw;
        float pitch;

        if (data.m_128471_(HAS_RETURN_POS_TAG)) {
            x = data.m_128459_(RETURN_X_TAG);
            y = data.m_128459_(RETURN_Y_TAG);
            z = data.m_128459_(RETURN_Z_TAG);
            yaw = data.m_128457_(RETURN_YAW_TAG);
            pitch = data.m_128457_(RETURN_PITCH_TAG);
        } else {
            x = serverPlayer.m_20185_();
            y = serverPlayer.m_20186_();
            z = serverPlayer.m_20189_();
            yaw = serverPlayer.m_146908_();
            pitch = serverPlayer.m_146909_();
        }

        // findSafeReturnPosition never returns null, so no check is needed before teleporting.
        BlockPos safePos = findSafeReturnPosition(overworld, x, y, z);

        serverPlayer.m_8999_(
                overworld,
                safePos.m_123341_() + 0.5,
                safePos.m_123342_(),
                safePos.m_123343_() + 0.5,
                yaw,
                pitch
        );

        overworld.m_5594_(
                null,
                safePos,
                SoundEvents.f_215771_,
                SoundSource.HOSTILE,
                1.0f,
                1.2f
        );

        clearReturnPosition(data);
    }

    /**
     * Scans the column from the top down and returns the highest spot with air at the feet and
     * head and a solid block below. It returns null when the column has none, for example if it is
     * solid throughout.
     */
    private static BlockPos findSafeSpawnPosition(ServerLevel level, int x, int z) {
        int minY = level.m_141937_() + 1;
        int maxY = level.m_151558_() - 2;

        for (int y = maxY; y >= minY; y--) {
            BlockPos feetPos = new BlockPos(x, y, z);
            BlockPos headPos = feetPos.m_7494_();
            BlockPos groundPos = feetPos.m_7495_();

            boolean feetAir = level.m_8055_(feetPos).m_60795_();
            boolean headAir = level.m_8055_(headPos).m_60795_();
            boolean groundSolid = level.m_8055_(groundPos).m_280555_();

            if (feetAir && headAir && groundSolid) {
                return feetPos;
            }
        }

        return null;
    }

    /**
     * The exact saved spot wins if it is standable. Otherwise squares of radius 1 to 8 are scanned
     * at the leaf-ignoring surface height of each column, and the first standable one in
     * -x,-z-first order is taken. Each square also rechecks its inner cells. If nothing fits, the
     * surface of the base column is returned unchecked.
     */
    private static BlockPos findSafeReturnPosition(ServerLevel level, double x, double y, double z) {
        BlockPos basePos = BlockPos.m_274561_(x, y, z);

        if (isSafeStandingPosition(level, basePos)) {
            return basePos;
        }

        for (int radius = 1; radius <= 8; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    int checkX = basePos.m_123341_() + dx;
                    int checkZ = basePos.m_123343_() + dz;

                    int checkY = level.m_6924_(
                            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                            checkX,
                            checkZ
                    );

                    BlockPos candidate = new BlockPos(checkX, checkY, checkZ);
                    if (isSafeStandingPosition(level, candidate)) {
                        return candidate;
                    }
                }
            }
        }

        int topY = level.m_6924_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                basePos.m_123341_(),
                basePos.m_123343_()
        );

        return new BlockPos(basePos.m_123341_(), topY, basePos.m_123343_());
    }

    /**
     * A spot is standable when the feet and head blocks are air and the block underneath is solid.
     */
    private static boolean isSafeStandingPosition(ServerLevel level, BlockPos feetPos) {
        BlockPos headPos = feetPos.m_7494_();
        BlockPos groundPos = feetPos.m_7495_();

        return level.m_8055_(feetPos).m_60795_()
                && level.m_8055_(headPos).m_60795_()
                && level.m_8055_(groundPos).m_280555_();
    }

    /**
     * Removes the coordinate keys and also sets the flag to false, so later reads treat the origin
     * as absent.
     */
    private static void clearReturnPosition(CompoundTag data) {
        data.m_128473_(RETURN_X_TAG);
        data.m_128473_(RETURN_Y_TAG);
        data.m_128473_(RETURN_Z_TAG);
        data.m_128473_(RETURN_YAW_TAG);
        data.m_128473_(RETURN_PITCH_TAG);
        data.m_128379_(HAS_RETURN_POS_TAG, false);
    }

    /**
     * Clears only the take-path state, leaving the saved return position for the escape path.
     */
    private static void resetDarknessData(CompoundTag data) {
        data.m_128405_(DARKNESS_TIME_TAG, 0);
        data.m_128405_(TELEPORT_DELAY_TAG, 0);
        data.m_128379_(PENDING_TAKE_TAG, false);
        data.m_128405_(LIGHT_RECOVERY_COUNTER_TAG, 0);
        data.m_128379_(WARNING_PLAYED_TAG, false);
        data.m_128379_(DARK_WALKER_SPAWNED_TAG, false);
    }

    private static void resetEscapeData(CompoundTag data) {
        data.m_128405_(ESCAPE_TIME_TAG, 0);
        data.m_128405_(ESCAPE_SPAWN_TIMER_TAG, 0);
        data.m_128405_(ESCAPE_DECAY_COUNTER_TAG, 0);
        data.m_128405_(ESCAPE_DELAY_TAG, 0);
        data.m_128379_(PENDING_ESCAPE_TAG, false);
    }

    /**
     * The death event fires for every living entity, so only players are handled.
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        CompoundTag data = player.getPersistentData();
        resetDarknessData(data);
        resetEscapeData(data);
        clearReturnPosition(data);
    }

    /**
     * Wipes every key on the new player entity created by a clone, whatever the old entity held.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        CompoundTag newData = event.getEntity().getPersistentData();
        resetDarknessData(newData);
        resetEscapeData(newData);
        clearReturnPosition(newData);
    }

    /**
     * A player who logs out mid-countdown or inside the realm comes back with no pending take or
     * return and no saved origin.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        CompoundTag data = event.getEntity().getPersistentData();
        resetDarknessData(data);
        resetEscapeData(data);
        clearReturnPosition(data);
    }
}
