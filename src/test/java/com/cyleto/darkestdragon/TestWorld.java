package com.cyleto.darkestdragon;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** The stand-in server with the mod loaded as the game loads it, driven through its console as a player would. */
final class TestWorld {
    static final String DARK_REALM = "darkestdragon:dark_realm";

    final Main console;

    /** Starts the server in gameDir, with this darkness_event section in the config file when it is not null. */
    TestWorld(Path gameDir, String darknessConfig) throws Exception {
        if (darknessConfig != null) {
            Files.createDirectories(gameDir.resolve("config"));
            Files.writeString(gameDir.resolve("config/darkestdragon-common.toml"), "[darkness_event]\n" + darknessConfig);
        }
        console = Main.start(gameDir);
    }

    /** Runs the commands in turn and returns all they printed. */
    String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands) out.append(console.run(command));
        return out.toString();
    }

    ServerPlayer player() {
        return console.player();
    }

    ItemStack held() {
        return player().m_21120_(InteractionHand.MAIN_HAND);
    }

    ServerLevel level(String id) {
        return console.server().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id)));
    }

    int light(String level, int x, int y, int z) {
        return level(level).m_46803_(new BlockPos(x, y, z));
    }

    /** The ticks left of an entity's effect at this amplifier, or 0 when it has none. */
    static int effectTicks(LivingEntity entity, MobEffect effect, int amplifier) {
        MobEffectInstance instance = entity.m_21124_(effect);
        return instance != null && instance.m_19564_() == amplifier ? instance.getDuration() : 0;
    }

    /** The living entities of a type in every level. */
    <T extends Entity> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        console.server().getAllLevels().forEach(level -> level.getEntities().stream()
                .filter(type::isInstance).map(type::cast).forEach(found::add));
        return found;
    }

    /** As an operator would: removes every other entity and puts the player back at spawn, as it joined. */
    void reset() {
        all(Entity.class).stream().filter(e -> e != player()).forEach(Entity::m_146870_);
        console.server().tick();
        run("tp 0.5 64 0.5 minecraft:overworld", "time day");
        player().getActiveEffects().clear();
        player().m_21153_(player().m_21233_());
        player().m_150110_().f_35937_ = false;
        for (int slot = 0; slot < player().m_150109_().m_6643_(); slot++) player().m_150109_().setItem(slot, ItemStack.EMPTY);
    }
}
