/*
 * Declares the mod's common configuration as one ForgeConfigSpec, with every entry under a single
 * darkness_event section, built once in the static initializer. Each public field is a typed
 * handle whose value comes from the loaded config file. DarkestDragon registers SPEC as the COMMON
 * config. Times are in ticks, where 20 ticks is one second, and each volume is bounded to 0–10.
 */
package com.cyleto.darkestdragon;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    /**
     * Assigned by build() at the end of the static block, after every define call, so the spec
     * contains all the entries declared above it.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue WARNING_TIME_TICKS;
    public static final ForgeConfigSpec.IntValue TRIGGER_TIME_TICKS;
    public static final ForgeConfigSpec.IntValue TELEPORT_DELAY_TICKS;
    public static final ForgeConfigSpec.DoubleValue DAMAGE_AMOUNT;

    public static final ForgeConfigSpec.IntValue HEARTBEAT_START_TIME_TICKS;
    public static final ForgeConfigSpec.IntValue HEARTBEAT_START_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue HEARTBEAT_MIN_INTERVAL_TICKS;

    public static final ForgeConfigSpec.DoubleValue WARNING_SOUND_VOLUME;
    public static final ForgeConfigSpec.DoubleValue HEARTBEAT_BASE_VOLUME;
    public static final ForgeConfigSpec.DoubleValue HEARTBEAT_VOLUME_SCALE;
    public static final ForgeConfigSpec.DoubleValue TELEPORT_SOUND_VOLUME;

    public static final ForgeConfigSpec.BooleanValue OVERWORLD_ONLY;
    public static final ForgeConfigSpec.BooleanValue RESET_ON_LIGHT;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Opens the darkness_event section. Every key up to the matching pop is written under it
        // in the config file.
        builder.push("darkness_event");

        // The lower bound of 0 lets the warning appear at once. The default of 3000 ticks is 150
        // seconds, which comes before the 3600-tick (180 s) trigger default.
        WARNING_TIME_TICKS = builder
                .comment("Ticks before the warning message appears. 20 ticks = 1 second.")
                .defineInRange("warningTimeTicks", 3000, 0, Integer.MAX_VALUE);

        // Unlike the warning time, the minimum here is 1, so a trigger time of zero is rejected by
        // the range.
        TRIGGER_TIME_TICKS = builder
                .comment("Ticks before the darkness takes the player.")
                .defineInRange("triggerTimeTicks", 3600, 1, Integer.MAX_VALUE);

        TELEPORT_DELAY_TICKS = builder
                .comment("Delay after the darkness takes the player before teleporting.")
                .defineInRange("teleportDelayTicks", 20, 0, Integer.MAX_VALUE);

        // The default of 2.0 is one heart. Values are clamped to the range 0.0–1024.0.
        DAMAGE_AMOUNT = builder
                .comment("Damage dealt when the darkness takes the player. 2.0 = 1 heart.")
                .defineInRange("damageAmount", 2.0D, 0.0D, 1024.0D);

        // With the defaults, heartbeats begin at 1200 ticks (60 s), start 240 ticks (12 s) apart
        // and may speed up to every 10 ticks (0.5 s).
        HEARTBEAT_START_TIME_TICKS = builder
                .comment("When heartbeat sounds begin.")
                .defineInRange("heartbeatStartTimeTicks", 1200, 0, Integer.MAX_VALUE);

        // Both interval settings have a minimum of 1, so no zero-length interval can be
        // configured.
        HEARTBEAT_START_INTERVAL_TICKS = builder
                .comment("Heartbeat interval at the beginning.")
                .defineInRange("heartbeatStartIntervalTicks", 240, 1, Integer.MAX_VALUE);

        HEARTBEAT_MIN_INTERVAL_TICKS = builder
                .comment("Fastest heartbeat interval allowed. 10 ticks = 0.5 seconds.")
                .defineInRange("heartbeatMinIntervalTicks", 10, 1, Integer.MAX_VALUE);

        WARNING_SOUND_VOLUME = builder
                .comment("Volume of the warning sound.")
                .defineInRange("warningSoundVolume", 2.5D, 0.0D, 10.0D);

        HEARTBEAT_BASE_VOLUME = builder
                .comment("Base heartbeat volume.")
                .defineInRange("heartbeatBaseVolume", 2.0D, 0.0D, 10.0D);

        HEARTBEAT_VOLUME_SCALE = builder
                .comment("Additional heartbeat volume added as progress increases.")
                .defineInRange("heartbeatVolumeScale", 2.0D, 0.0D, 10.0D);

        TELEPORT_SOUND_VOLUME = builder
                .comment("Volume of the teleport/taken sound.")
                .defineInRange("teleportSoundVolume", 5.0D, 0.0D, 10.0D);

        // Boolean entries use define with no range and default to true.
        OVERWORLD_ONLY = builder
                .comment("If true, the darkness event only works in the Overworld.")
                .define("overworldOnly", true);

        RESET_ON_LIGHT = builder
                .comment("If true, leaving complete darkness resets the timer.")
                .define("resetOnLight", true);

        // Closes the darkness_event section. It must pair with the push above, or later keys would
        // nest inside it.
        builder.pop();

        SPEC = builder.build();
    }
}
