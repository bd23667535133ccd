// Stand-in for Minecraft's Entity: only what this mod uses, with plain falling for what the stand-in moves.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    private final EntityType<?> type;
    private Level level;
    /**
     * Seeded from the id so runs repeat; Minecraft gives each entity an unseeded random.
     */
    protected final RandomSource f_19796_ = RandomSource.create(id * 341873128712L);
    public int f_19797_;
    public boolean f_19864_;
    public boolean f_19812_;
    public float f_19789_;
    private double x;
    private double y;
    private double z;
    private double xo;
    private double zo;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround;
    private boolean noGravity;
    private boolean removed;
    private Component customName;
    private int remainingFireTicks;
    private final CompoundTag persistentData = new CompoundTag();
    /** The players in whose view this entity is. */
    public final Set<ServerPlayer> seenBy = new HashSet<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.m_8097_();
    }

    protected void m_8097_() {
    }

    public int m_19879_() {
        return id;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    protected float getEyeHeight() {
        return type.getHeight() * 0.85F;
    }

    public double m_20188_() {
        return y + getEyeHeight();
    }

    public float m_20206_() {
        return type.getHeight();
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public Vec3 eyePosition() {
        return new Vec3(x, m_20188_(), z);
    }

    public AABB m_20191_() {
        return type.m_20680_().m_20384_(x, y, z);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.xo = x;
        this.zo = z;
        setRot(yRot, xRot);
    }

    /** Whether it moved sideways during the last tick. */
    public boolean hasMovedThisTick() {
        return (x - xo) * (x - xo) + (z - zo) * (z - zo) > 1.0E-4D;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
        this.f_19812_ = true;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20275_(other.x, other.y, other.z));
    }

    public double m_20275_(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    public boolean isRemoved() {
        return removed;
    }

    public void m_146870_() {
        this.removed = true;
    }

    public boolean m_6084_() {
        return !removed;
    }

    /** Whether attacks and projectiles can hit it. */
    public boolean isPickable() {
        return false;
    }

    /**
     * Fire only counts down here; Minecraft's base tick also burns, checks water and lava and
     * more.
     */
    public void m_8119_() {
        this.xo = x;
        this.zo = z;
        this.f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    /** Gravity, the move by the delta, landing on a solid block below, and drag. */
    protected void applyPhysics() {
        // Only blocks straight below the entity's centre stop it; Minecraft collides its whole box
        // against blocks on every side.
        Vec3 motion = noGravity ? deltaMovement : deltaMovement.m_82520_(0.0D, -0.08D, 0.0D);
        double newY = y + motion.f_82480_;
        onGround = false;
        if (motion.f_82480_ <= 0.0D) {
            int top = (int) Math.floor(y - 1.0E-7D);
            for (int by = top; by >= Math.min(Math.floor(newY), top); by--) {
                if (level.m_8055_(BlockPos.m_274561_(x, by, z)).m_280555_()) {
                    newY = by + 1;
                    onGround = true;
                    motion = new Vec3(motion.f_82479_, 0.0D, motion.f_82481_);
                    break;
                }
            }
        }
        f_19789_ = onGround ? 0.0F : f_19789_ - (float) Math.min(0.0D, motion.f_82480_);
        m_6034_(x + motion.f_82479_, newY, z + motion.f_82481_);
        double friction = onGround ? 0.546D : 0.91D;
        deltaMovement = new Vec3(motion.f_82479_ * friction, motion.f_82480_ * 0.98D, motion.f_82481_ * friction);
    }

    public DamageSources m_269291_() {
        return level.m_269291_();
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public Component m_5446_() {
        return customName != null ? customName : Component.m_237115_(type.getDescriptionId());
    }

    public void m_6593_(Component name) {
        this.customName = name;
    }

    public void m_6457_(ServerPlayer player) {
    }

    public void m_6452_(ServerPlayer player) {
    }

    public void m_7380_(CompoundTag tag) {
    }

    public void m_7378_(CompoundTag tag) {
    }

    /** The entity as the game saves it: position, rotation and its own data. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        m_7378_(tag);
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_6263_(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.isEmpty() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public void m_20095_() {
        this.remainingFireTicks = 0;
    }

    /**
     * Does nothing here, where Minecraft applies thorns and other enchantment effects.
     */
    public void m_19970_(LivingEntity attacker, Entity target) {
    }

    @Override
    public String toString() {
        return type + " #" + id;
    }
}
