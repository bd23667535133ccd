// Stand-in for Minecraft's ServerLevel: only what this mod and the server use. A tick ticks every entity, then
// updates which players have which entities in view; a chunk places its biome's features when first touched.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class ServerLevel extends Level implements WorldGenLevel, ServerLevelAccessor {
    /** A placed feature: tried once a chunk, at a random column when inSquare, at the heightmap's top when given. */
    public record Placement(Feature<NoneFeatureConfiguration> feature, boolean inSquare, Heightmap.Types heightmap) {
    }

    private final MinecraftServer server;
    private final List<Placement> features;
    private final Set<Long> generatedChunks = new HashSet<>();
    /** How many particles of each kind the level has sent. */
    public final Map<ParticleOptions, Integer> particlesSent = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, boolean hasSkyLight, int minY, int height,
                       List<BlockState> ground, List<Placement> features) {
        super(dimension, false, hasSkyLight, minY, height, ground);
        this.server = server;
        this.features = features;
    }

    @Override
    public boolean isDay() {
        // Every level shares the server's one day flag, where Minecraft works out day for each
        // level from its sky darkness and dimension type.
        return server.isDay();
    }

    @Override
    protected void prepareChunk(int chunkX, int chunkZ) {
        if (features.isEmpty() || !generatedChunks.add(pairKey(chunkX, chunkZ))) return;
        // Seeded by chunk coordinates alone, with no world seed as in Minecraft, so each run
        // places features alike.
        RandomSource random = RandomSource.create(chunkX * 341873128712L + chunkZ * 132897987541L);
        for (Placement placement : features) {
            int x = chunkX * 16 + (placement.inSquare() ? random.m_188503_(16) : 0);
            int z = chunkZ * 16 + (placement.inSquare() ? random.m_188503_(16) : 0);
            int y = placement.heightmap() == null ? m_141937_() : m_6924_(placement.heightmap(), x, z);
            placement.feature().place(this, new BlockPos(x, y, z));
        }
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double xDist, double yDist, double zDist, double speed) {
        // Particles are only tallied, and every player in the level counts as a receiver, with
        // none of Minecraft's distance check.
        particlesSent.merge(type, count, Integer::sum);
        return players().size();
    }

    public List<ServerPlayer> players() {
        return getEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public void removePlayer(ServerPlayer player) {
        entities.remove(player);
    }

    /** The entities to tick this tick, taken before any level ticks, so one that changes level ticks once. */
    public List<Entity> toTick() {
        return new ArrayList<>(entities);
    }

    public void tick(List<Entity> toTick) {
        for (Entity entity : toTick) {
            if (!entity.isRemoved() && entity.m_9236_() == this) entity.m_8119_();
        }
        List<ServerPlayer> players = players();
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity instanceof ServerPlayer) continue;
            double range = entity.m_6095_().getClientTrackingRange() * 16.0D;
            for (ServerPlayer player : entity.isRemoved() ? List.<ServerPlayer>of() : players) {
                if (entity.m_20270_(player) <= range && entity.seenBy.add(player)) entity.m_6457_(player);
            }
            for (ServerPlayer player : new ArrayList<>(entity.seenBy)) {
                if (entity.isRemoved() || player.m_9236_() != this || player.isRemoved() || entity.m_20270_(player) > range) {
                    entity.seenBy.remove(player);
                    entity.m_6452_(player);
                }
            }
        }
        entities.removeIf(Entity::isRemoved);
    }
}
