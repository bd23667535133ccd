// Stand-in for Minecraft's Level: only what this mod uses. Flat ground from layers, blocks set by hand over it,
// sky light where nothing solid is above (15 by day, 4 by night), block light (emission less distance), entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Answers block, light, collision and entity queries by scanning its own maps and list, where
 * Minecraft reads loaded chunks, heightmaps and a light engine.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    private final ResourceKey<Level> dimension;
    private final boolean hasSkyLight;
    private final int minY;
    private final int height;
    private final List<BlockState> ground;
    private final Map<Long, Map<Integer, BlockState>> placed = new HashMap<>();
    private final Set<BlockPos> lightSources = new HashSet<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();

    /** The ground holds one state a layer, from minY up; above it is air. */
    protected Level(ResourceKey<Level> dimension, boolean clientSide, boolean hasSkyLight, int minY, int height, List<BlockState> ground) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.hasSkyLight = hasSkyLight;
        this.minY = minY;
        this.height = height;
        this.ground = ground;
        this.f_46441_ = RandomSource.create(dimension.toString().hashCode());
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public DamageSources m_269291_() {
        return damageSources;
    }

    public int m_141937_() {
        return minY;
    }

    public int m_151558_() {
        return minY + height;
    }

    public boolean isDay() {
        // Always day here; Minecraft's follows the time of day and weather.
        return true;
    }

    /** Every chunk is loaded in the stand-in. */
    public boolean m_46805_(BlockPos pos) {
        return true;
    }

    /** Called before a column is read or written, so a server level can generate its chunk first. */
    protected void prepareChunk(int chunkX, int chunkZ) {
    }

    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        prepareChunk(chunkX, chunkZ);
        return new LevelChunk(chunkX, chunkZ);
    }

    /** One key for a pair of coordinates: a column's x and z, or a chunk's. */
    protected static long pairKey(int x, int z) {
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }

    /** The blocks set by hand in a column (none is an empty map); only a write makes a column's map. */
    private Map<Integer, BlockState> column(int x, int z, boolean forWrite) {
        prepareChunk(x >> 4, z >> 4);
        return forWrite ? placed.computeIfAbsent(pairKey(x, z), k -> new HashMap<>()) : placed.getOrDefault(pairKey(x, z), Map.of());
    }

    private BlockState groundAt(int y) {
        int index = y - minY;
        return index >= 0 && index < ground.size() ? ground.get(index) : Blocks.AIR.m_49966_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        int y = pos.m_123342_();
        if (y < minY || y >= m_151558_()) return Blocks.AIR.m_49966_();
        BlockState state = column(pos.m_123341_(), pos.m_123343_(), false).get(y);
        return state != null ? state : groundAt(y);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return FluidState.EMPTY;
    }

    /**
     * The flags are ignored here, so no neighbour updates or client syncs happen as they do in
     * Minecraft.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < minY || pos.m_123342_() >= m_151558_()) return false;
        column(pos.m_123341_(), pos.m_123343_(), true).put(pos.m_123342_(), state);
        if (state.getLightEmission(this, pos) > 0) {
            lightSources.add(pos);
        } else {
            lightSources.remove(pos);
        }
        return true;
    }

    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    public boolean m_46953_(BlockPos pos, boolean dropBlock, Entity entity) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        m_7731_(pos, Blocks.AIR.m_49966_(), 3);
        if (dropBlock) Block.dropResources(state, this, pos);
        return true;
    }

    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= minY; y--) {
            if (type.counts(m_8055_(new BlockPos(x, y, z)))) return y + 1;
        }
        return minY;
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /**
     * Sky light here reaches only straight down open columns; Minecraft also spreads it sideways,
     * one level weaker per block.
     */
    public int skyLight(BlockPos pos) {
        if (!hasSkyLight) return 0;
        Map<Integer, BlockState> column = column(pos.m_123341_(), pos.m_123343_(), false);
        for (Map.Entry<Integer, BlockState> entry : column.entrySet()) {
            if (entry.getKey() > pos.m_123342_() && entry.getValue().m_280555_()) return 0;
        }
        for (int y = Math.max(pos.m_123342_() + 1, minY); y < minY + ground.size(); y++) {
            if (!column.containsKey(y) && groundAt(y).m_280555_()) return 0;
        }
        return isDay() ? 15 : 4;
    }

    /**
     * This light goes through solid blocks; Minecraft's is stopped by opaque blocks and spreads
     * around them.
     */
    public int blockLight(BlockPos pos) {
        int light = 0;
        for (BlockPos source : lightSources) {
            light = Math.max(light, m_8055_(source).getLightEmission(this, source) - source.m_123333_(pos));
        }
        return light;
    }

    public int m_46803_(BlockPos pos) {
        return Math.max(skyLight(pos), blockLight(pos));
    }

    /** The first solid block on the segment from-to, or null when it is clear. */
    public BlockHitResult clipBlocks(Vec3 from, Vec3 to) {
        Vec3 delta = to.m_82546_(from);
        // Points every 0.05 blocks can miss a corner cut by less than that, and solid blocks count
        // as full cubes; Minecraft's clip visits each crossed block and tests its shape.
        int steps = (int) Math.ceil(delta.length() / 0.05D) + 1;
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(delta.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
            if (m_8055_(pos).m_280555_()) return new BlockHitResult(at, pos, false);
        }
        return null;
    }

    /**
     * Solid blocks count as full cubes here; Minecraft also tests block shapes, the world border
     * and hard-collision entities.
     */
    public boolean m_45756_(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++) {
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                    if (m_8055_(new BlockPos(x, y, z)).m_280555_()) return false;
                }
            }
        }
        return true;
    }

    public boolean m_45786_(Entity entity) {
        return m_45756_(entity, entity.m_20191_());
    }

    public boolean m_7967_(Entity entity) {
        // Always succeeds, even twice for one entity; Minecraft refuses an entity whose UUID is
        // already present.
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() {
        return entities.stream().filter(e -> !e.isRemoved()).toList();
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getEntities()) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    /** The nearest other entity of the type within range that passes the filter, or null. */
    public <T extends Entity> T nearest(Class<T> type, Entity from, double range, Predicate<? super T> filter) {
        T best = null;
        for (Entity entity : getEntities()) {
            if (entity != from && type.isInstance(entity) && from.m_20270_(entity) <= range && filter.test(type.cast(entity))
                    && (best == null || from.m_20270_(entity) < from.m_20270_(best))) {
                best = type.cast(entity);
            }
        }
        return best;
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    /** Players within 16 blocks (times the volume, when louder) hear it, but the one it excepts. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double range = 16.0D * Math.max(volume, 1.0F);
        for (Player player : m_45976_(Player.class, new AABB(x, y, z, x, y, z).m_82400_(range))) {
            if (player != except && player.m_20275_(x, y, z) <= range * range) {
                player.hearSound(sound, source, x, y, z, volume, pitch);
            }
        }
    }
}
