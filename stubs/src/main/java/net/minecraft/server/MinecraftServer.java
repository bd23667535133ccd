// Stand-in for Minecraft's MinecraftServer: only what this mod and the console use. It makes the overworld (flat,
// stone below y 64) and a level for each data/*/dimension/*.json of the loaded mods, with its flat layers as ground.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private boolean day = true;

    public MinecraftServer() throws IOException {
        // The overworld here is flat, its 128 stone layers filling y -64 up to y 64, where
        // Minecraft generates terrain from noise.
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, true, -64, 384,
                Collections.nCopies(128, Blocks.STONE.m_49966_()), List.of()));
        // Levels come straight from the mods' dimension JSON here, and only flat generators with a
        // layers list are understood, unlike Minecraft, which builds every level from its level
        // stem registry when the server starts.
        for (Path root : ModLoader.getModRoots()) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(data)) {
                for (Path namespace : namespaces) {
                    if (!Files.isDirectory(namespace.resolve("dimension"))) continue;
                    try (DirectoryStream<Path> files = Files.newDirectoryStream(namespace.resolve("dimension"), "*.json")) {
                        for (Path file : files) loadDimension(data, namespace.getFileName().toString().replace("/", ""), file);
                    }
                }
            }
        }
    }

    private static JsonObject read(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static JsonObject read(Path data, String id, String folder) throws IOException {
        ResourceLocation location = new ResourceLocation(id);
        return read(data.resolve(location.getNamespace() + "/" + folder + "/" + location.getPath() + ".json"));
    }

    @SuppressWarnings("unchecked")
    private void loadDimension(Path data, String namespace, Path file) throws IOException {
        JsonObject dimension = read(file);
        JsonObject type = read(data, dimension.get("type").getAsString(), "dimension_type");
        JsonObject settings = dimension.getAsJsonObject("generator").getAsJsonObject("settings");
        List<BlockState> ground = new ArrayList<>();
        for (JsonElement layer : settings.getAsJsonArray("layers")) {
            JsonObject entry = layer.getAsJsonObject();
            BlockState state = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(entry.get("block").getAsString())).m_49966_();
            ground.addAll(Collections.nCopies(entry.get("height").getAsInt(), state));
        }
        List<ServerLevel.Placement> features = new ArrayList<>();
        if (settings.has("features") && settings.get("features").getAsBoolean()) {
            JsonObject biome = read(data, settings.get("biome").getAsString(), "worldgen/biome");
            for (JsonElement step : biome.getAsJsonArray("features")) {
                for (JsonElement placedId : step.getAsJsonArray()) {
                    JsonObject placed = read(data, placedId.getAsString(), "worldgen/placed_feature");
                    JsonObject configured = read(data, placed.get("feature").getAsString(), "worldgen/configured_feature");
                    Feature<?> feature = ForgeRegistries.FEATURES.getValue(new ResourceLocation(configured.get("type").getAsString()));
                    boolean inSquare = false;
                    Heightmap.Types heightmap = null;
                    // Only the in_square and heightmap modifiers are read; counts, rarity, biome
                    // filters and any other modifier Minecraft applies are ignored, so each placed
                    // feature is tried once a chunk.
                    for (JsonElement modifier : placed.getAsJsonArray("placement")) {
                        String kind = modifier.getAsJsonObject().get("type").getAsString();
                        inSquare |= kind.equals("minecraft:in_square");
                        if (kind.equals("minecraft:heightmap")) {
                            heightmap = Heightmap.Types.valueOf(modifier.getAsJsonObject().get("heightmap").getAsString());
                        }
                    }
                    features.add(new ServerLevel.Placement((Feature<NoneFeatureConfiguration>) feature, inSquare, heightmap));
                }
            }
        }
        String name = file.getFileName().toString().replace(".json", "");
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(namespace, name));
        levels.put(key, new ServerLevel(this, key, type.get("has_skylight").getAsBoolean(), type.get("min_y").getAsInt(),
                type.get("height").getAsInt(), ground, features));
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    /** As when a dimension's data is missing: the level is gone. */
    public void removeLevel(ResourceKey<Level> key) {
        levels.remove(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.f_46428_);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public boolean isDay() {
        return day;
    }

    public void setDay(boolean day) {
        this.day = day;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** A player joins at the world spawn. */
    public ServerPlayer join() {
        ServerPlayer player = new ServerPlayer(this, overworld());
        // The spawn is fixed at the centre of block 0, 0 just above the stone, not taken from a
        // saved spawn point as in Minecraft.
        player.m_7678_(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        overworld().m_7967_(player);
        players.add(player);
        return player;
    }

    public void tick() {
        Map<ServerLevel, List<Entity>> toTick = new LinkedHashMap<>();
        levels.values().forEach(level -> toTick.put(level, level.toTick()));
        toTick.forEach(ServerLevel::tick);
    }

    /** A dead player comes back at the world spawn as a new player that keeps the old one's persistent data. */
    public ServerPlayer respawn(ServerPlayer old) {
        ((ServerLevel) old.m_9236_()).removePlayer(old);
        ServerPlayer player = new ServerPlayer(this, overworld());
        player.getPersistentData().merge(old.getPersistentData());
        player.messages.addAll(old.messages);
        player.messages.add("[screen] You died! Respawned at the world spawn.");
        player.m_7678_(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        overworld().m_7967_(player);
        players.set(players.indexOf(old), player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        return player;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        ((ServerLevel) player.m_9236_()).removePlayer(player);
        players.remove(player);
    }
}
