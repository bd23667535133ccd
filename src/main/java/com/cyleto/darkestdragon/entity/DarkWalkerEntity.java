/*
 * Defines a hostile mob whose speed, attack damage and damage taken depend on the light value at
 * its block. At or below DARKNESS_LIGHT_LEVEL it moves faster and hits harder; above it, it burns
 * periodically, takes doubled hits from other sources and enters a timed panic. m_8119_ updates
 * those attributes, the burn counter and panicTicks, and teleports the mob behind a player target
 * who stands in darkness. Three nested goals share panicTicks and the static helpers at the end:
 * DestroyLightsGoal breaks nearby listed light blocks, FleeLightGoal paths to a reachable dark
 * spot, and PanicInLightGoal wanders randomly while panic lasts. Their heavy searches are gated by
 * shouldUseComplexAI, which thins them out when many of these mobs crowd together.
 */
package com.cyleto.darkestdragon.entity;

import com.cyleto.darkestdragon.item.ModItems;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DarkWalkerEntity extends Monster {

    /**
     * Light values at or below 2 count as dark everywhere in this class. That band brings full
     * speed and damage, no burn, valid flee targets and the only case where teleporting is
     * allowed.
     */
    private static final int DARKNESS_LIGHT_LEVEL = 2;
    private static final int BRIGHT_LIGHT_LEVEL = 8;

    /**
     * Written to f_22279_ on each m_8119_ call: DARK_SPEED at or below DARKNESS_LIGHT_LEVEL,
     * LIGHT_SPEED above it.
     */
    private static final double LIGHT_SPEED = 0.28D;
    private static final double DARK_SPEED = 0.40D;

    /**
     * Damage switches the same way: the higher DARK_ATTACK_DAMAGE applies in darkness, and half of
     * it applies in light.
     */
    private static final double DARK_ATTACK_DAMAGE = 14.0D;
    private static final double LIGHT_ATTACK_DAMAGE = 7.0D;

    /**
     * teleportCooldown is set to 100 only after a successful teleport. The target's distance must
     * lie between 6 and 24 inclusive.
     */
    private static final int TELEPORT_COOLDOWN_TICKS = 100;
    private static final double TELEPORT_MIN_DISTANCE = 6.0D;
    private static final double TELEPORT_MAX_DISTANCE = 24.0D;

    /**
     * Scan box for lights and dark spots: 16 each way horizontally and 3 down and up, so 33 x 7 x
     * 33 = 7623 positions per scan.
     */
    private static final int SEARCH_RADIUS = 16;
    private static final int SEARCH_DOWN = 3;
    private static final int SEARCH_UP = 3;

    /**
     * Break reach runs from the mob's eye to the light's center. Approach spots must sit within
     * 1.65 horizontally, which leaves a 1.0 margin so the mob can still break the block when it
     * stops short of the spot's center.
     */
    private static final double TORCH_BREAK_HORIZONTAL_REACH = 2.65D;
    private static final double TORCH_APPROACH_HORIZONTAL_REACH = 1.65D;
    private static final double TORCH_BREAK_VERTICAL_REACH = 3.25D;

    /**
     * When more than 8 of these mobs are within 20 of a mob's box, that mob's heavy searches are
     * thinned out; see shouldUseComplexAI.
     */
    private static final int HEAVY_AI_CROWD_RADIUS = 20;
    private static final int HEAVY_AI_CROWD_THRESHOLD = 8;

    /**
     * Counts consecutive lit m_8119_ calls toward the next burn and is reset to 0 in darkness.
     */
    private int lightDamageTicker = 0;
    /**
     * Counts down while positive. A teleport attempt runs on every m_8119_ call where it is 0.
     */
    private int teleportCooldown = 0;
    /**
     * Remaining panic duration. Burns and lit hits raise it, and PanicInLightGoal reads it
     * directly.
     */
    private int panicTicks = 0;

    public DarkWalkerEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /**
     * Only f_22281_ and f_22279_ are rewritten later; the other three values stay as set here.
     */
    public static AttributeSupplier.Builder createAttributes() {
        // The speed starts at LIGHT_SPEED and the damage at DARK_ATTACK_DAMAGE.
        // Both are overwritten every tick from the current light value.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 160.0D)
                .m_22268_(Attributes.f_22281_, DARK_ATTACK_DAMAGE)
                .m_22268_(Attributes.f_22279_, LIGHT_SPEED)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22278_, 0.25D);
    }

    /**
     * The light-related goals get numbers 1 to 3, ahead of melee at 4. The player-targeting goal
     * on f_21346_ is the only target goal registered here.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));

        this.f_21345_.m_25352_(1, new DestroyLightsGoal(this, 1.15D, SEARCH_RADIUS));
        this.f_21345_.m_25352_(2, new FleeLightGoal(this, 1.10D, SEARCH_RADIUS));
        this.f_21345_.m_25352_(3, new PanicInLightGoal(this, 1.30D, SEARCH_RADIUS));

        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(5, new FallbackRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 24.0F));

        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // All state below changes only when f_46443_ is false.
        if (this.m_9236_().f_46443_) return;

        // The decrement runs before any raise in the same call, so a panic set to 40 here lasts 40
        // further calls.
        if (this.panicTicks > 0) {
            this.panicTicks--;
        }

        // Read once here and reused for speed, damage and the burn decision in this call.
        int currentLight = this.m_9236_().m_46803_(this.m_20183_());

        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            double targetSpeed = currentLight <= DARKNESS_LIGHT_LEVEL ? DARK_SPEED : LIGHT_SPEED;
            // Writes only when the value differs, so a mob that stays in the same light band makes
            // no m_22100_ call.
            if (speed.m_22115_() != targetSpeed) {
                speed.m_22100_(targetSpeed);
            }
        }

        AttributeInstance attackDamage = this.m_21051_(Attributes.f_22281_);
        if (attackDamage != null) {
            double targetDamage = currentLight > DARKNESS_LIGHT_LEVEL ? LIGHT_ATTACK_DAMAGE : DARK_ATTACK_DAMAGE;
            if (attackDamage.m_22115_() != targetDamage) {
                attackDamage.m_22100_(targetDamage);
            }
        }

        // Burns once per 20 consecutive lit calls, and a single dark call resets the count.
        // Example: 19 lit calls, then one dark call, then 20 more lit calls are needed before the
        // first burn.
        if (currentLight > DARKNESS_LIGHT_LEVEL) {
            this.lightDamageTicker++;
            if (this.lightDamageTicker >= 20) {
                this.lightDamageTicker = 0;
                // Panic is raised to at least 40 here. The m_6469_ call below raises it to 60 when
                // it reads a light value above DARKNESS_LIGHT_LEVEL at the same position.
                this.panicTicks = Math.max(this.panicTicks, 40);

                // getScaledLightDamage rereads the light value and returns 0 only at or below
                // DARKNESS_LIGHT_LEVEL, so the guard skips a zero hit.
                float lightDamage = getScaledLightDamage();
                if (lightDamage > 0.0F) {
                    this.m_6469_(this.m_269291_().m_269264_(), lightDamage);
                }
            }
        } else {
            this.lightDamageTicker = 0;
        }

        // Failed attempts leave the cooldown at 0, so the teleport is retried on every call until
        // one succeeds.
        if (this.teleportCooldown > 0) {
            this.teleportCooldown--;
        } else {
            this.tryTeleportBehindTarget();
        }
    }

    /**
     * Maps light 3..15 linearly onto 0.5..3.0 damage. Example: light 9 gives t = (9-3)/12 = 0.5,
     * so damage is 0.5 + 1.25 = 1.75. Light 3 gives 0.5, and anything above 15 clamps to 3.0.
     */
    private float getScaledLightDamage() {
        int light = this.m_9236_().m_46803_(this.m_20183_());
        if (light <= DARKNESS_LIGHT_LEVEL) return 0.0F;
        int minLight = DARKNESS_LIGHT_LEVEL + 1;
        int maxLight = 15;
        float t = (float) (light - minLight) / (maxLight - minLight);
        t = Math.max(0.0F, Math.min(1.0F, t));
        return 0.5F + (2.5F * t);
    }

    /**
     * Above DARKNESS_LIGHT_LEVEL, any hit sets panic to at least 60. A hit whose source is not the
     * same object as m_269264_ is also doubled before super.m_6469_ runs. Example: a 5.0 hit in
     * light becomes 10.0; in darkness it stays 5.0.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!this.m_9236_().f_46443_) {
            int currentLight = this.m_9236_().m_46803_(this.m_20183_());
            // Reference comparison with ==, using the same expression that m_8119_ passes for its
            // burn.
            boolean isSelfLightBurn = source == this.m_269291_().m_269264_();

            if (!isSelfLightBurn && currentLight > DARKNESS_LIGHT_LEVEL) {
                amount *= 2.0F;
                this.panicTicks = Math.max(this.panicTicks, 60);
            } else if (currentLight > DARKNESS_LIGHT_LEVEL) {
                this.panicTicks = Math.max(this.panicTicks, 60);
            }
        }
        return super.m_6469_(source, amount);
    }

    private void tryTeleportBehindTarget() {
        // Needs a player target that passes m_6084_, stands at a light value at or below
        // DARKNESS_LIGHT_LEVEL, and is 6 to 24 away.
        if (!(this.m_5448_() instanceof Player player)) return;
        if (!player.m_6084_()) return;

        int playerLight = this.m_9236_().m_46803_(player.m_20183_());
        if (playerLight > DARKNESS_LIGHT_LEVEL) return;

        double distance = this.m_20270_(player);
        if (distance < TELEPORT_MIN_DISTANCE || distance > TELEPORT_MAX_DISTANCE) return;

        Vec3 look = player.m_20154_();
        // A look vector with squared length under 0.0001 gives no usable direction, so the method
        // returns.
        if (look.m_82556_() < 0.0001D) return;

        Vec3 behind = player.m_20182_().m_82546_(look.m_82541_().m_82490_(2.0D));
        // Tries 12 spots in order: y offsets -1 to 2, and for each one sides -1, 0 and 1 along
        // (-look.z, look.x), a horizontal vector across the look direction. Example: a player at
        // (0,64,0) looking (1,0,0) gives the anchor (-2,64,0) and first candidates (-2,63,-1),
        // (-2,63,0) and (-2,63,1). The first spot that passes isSafeStandingPosition wins.
        for (int yOffset = -1; yOffset <= 2; yOffset++) {
            for (int side = -1; side <= 1; side++) {
                double x = behind.f_82479_ + (-look.f_82481_ * side);
                double y = behind.f_82480_ + yOffset;
                double z = behind.f_82481_ + (look.f_82479_ * side);

                BlockPos feetPos = BlockPos.m_274561_(x, y, z);
                if (isSafeStandingPosition(feetPos)) {
                    // Places the mob at the block's horizontal center on its floor level, then
                    // arms the 100-call cooldown. The return ends the search at the first fit.
                    this.m_6021_(feetPos.m_123341_() + 0.5D, feetPos.m_123342_(), feetPos.m_123343_() + 0.5D);
                    this.m_21573_().m_26573_();
                    this.teleportCooldown = TELEPORT_COOLDOWN_TICKS;
                    return;
                }
            }
        }
    }

    /**
     * Stricter than the static overload below. Besides the three block checks, it places this
     * mob's m_20680_ box at the spot, tests it with m_45756_, and requires m_76178_ for the fluid
     * state at feet and head.
     */
    private boolean isSafeStandingPosition(BlockPos feetPos) {
        BlockPos headPos = feetPos.m_7494_();
        BlockPos groundPos = feetPos.m_7495_();

        if (!this.m_9236_().m_8055_(feetPos).m_60795_()) return false;
        if (!this.m_9236_().m_8055_(headPos).m_60795_()) return false;
        if (!this.m_9236_().m_8055_(groundPos).m_280555_()) return false;

        AABB testBox = this.m_6095_().m_20680_().m_20384_(
                feetPos.m_123341_() + 0.5D,
                feetPos.m_123342_(),
                feetPos.m_123343_() + 0.5D
        );

        return this.m_9236_().m_45756_(this, testBox)
                && this.m_9236_().m_6425_(feetPos).m_76178_()
                && this.m_9236_().m_6425_(headPos).m_76178_();
    }

    /**
     * Returns false for every distance.
     */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Adds no behaviour to WaterAvoidingRandomStrollGoal; it is registered at number 5.
     */
    private static class FallbackRandomStrollGoal extends WaterAvoidingRandomStrollGoal {
        public FallbackRandomStrollGoal(PathfinderMob mob, double speedModifier) {
            super(mob, speedModifier);
        }
    }

    /**
     * Runs while panicTicks is positive and the mob stands in light, sending it toward random
     * positions from DefaultRandomPos with arguments 10 and 4. m_8036_ stores the chosen
     * coordinates that m_8056_ then paths to, so m_8036_ must run first.
     */
    private static class PanicInLightGoal extends Goal {
        private final DarkWalkerEntity mob;
        private final double speedModifier;
        private final int searchRadius;

        private double wantedX;
        private double wantedY;
        private double wantedZ;
        private int repathTimer;
        /**
         * Limits the dark-spot check to once per 20 m_8036_ calls; because it starts at 0, the
         * first call checks.
         */
        private int darkSpotCheckCooldown;

        public PanicInLightGoal(DarkWalkerEntity mob, double speedModifier, int searchRadius) {
            this.mob = mob;
            this.speedModifier = speedModifier;
            this.searchRadius = searchRadius;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        public boolean m_8036_() {
            if (this.mob.panicTicks <= 0) return false;
            if (this.mob.m_9236_().m_46803_(this.mob.m_20183_()) <= DARKNESS_LIGHT_LEVEL) return false;

            if (--darkSpotCheckCooldown <= 0) {
                darkSpotCheckCooldown = 20;
                // Declines when a reachable dark spot exists, leaving the mob to FleeLightGoal,
                // which searches with the same helper. Without complex AI it never declines here.
                if (shouldUseComplexAI(mob) && findNearestDarkSpot() != null) return false;
            }

            // A null result from DefaultRandomPos ends the attempt and leaves the stored
            // coordinates untouched.
            Vec3 pos = DefaultRandomPos.m_148403_(this.mob, 10, 4);
            if (pos == null) return false;

            this.wantedX = pos.f_82479_;
            this.wantedY = pos.f_82480_;
            this.wantedZ = pos.f_82481_;
            return true;
        }

        public boolean m_8045_() {
            // Keeps running until panic runs out or m_26571_ on the navigation returns true.
            return mob.panicTicks > 0 && !this.mob.m_21573_().m_26571_();
        }

        public void m_8056_() {
            // A repathTimer of 0 makes the first m_8037_ call pick a fresh random position right
            // away.
            this.repathTimer = 0;
            this.mob.m_21573_().m_26519_(this.wantedX, this.wantedY, this.wantedZ, this.speedModifier);
        }

        public void m_8037_() {
            if (--this.repathTimer <= 0) {
                // Every 14 calls a new random position replaces the current one; a null result
                // keeps the old path.
                this.repathTimer = 14;
                Vec3 pos = DefaultRandomPos.m_148403_(this.mob, 10, 4);
                if (pos != null) {
                    this.wantedX = pos.f_82479_;
                    this.wantedY = pos.f_82480_;
                    this.wantedZ = pos.f_82481_;
                    this.mob.m_21573_().m_26519_(this.wantedX, this.wantedY, this.wantedZ, this.speedModifier);
                }
            }
        }

        public void m_8041_() {
            this.mob.m_21573_().m_26573_();
        }

        private BlockPos findNearestDarkSpot() {
            return findNearestReachableDarkSpot(this.mob, this.searchRadius);
        }
    }

    /**
     * Walks the mob to the nearest reachable, standable dark spot and stops once its own position
     * reads at or below DARKNESS_LIGHT_LEVEL. When m_21188_ is null and a listed light block is in
     * range, it declines on every 20th check, leaving such lights to DestroyLightsGoal.
     */
    private static class FleeLightGoal extends Goal {
        private final PathfinderMob mob;
        private final double speedModifier;
        private final int searchRadius;

        private BlockPos targetDarkPos;
        private int repathTimer;
        private int stuckTicks;
        private int darkSearchCooldown;
        private int lightSearchCooldown;
        /**
         * Anchor for stuck detection, updated only once the mob has moved away from it.
         */
        private Vec3 lastPos = Vec3.f_82478_;

        public FleeLightGoal(PathfinderMob mob, double speedModifier, int searchRadius) {
            this.mob = mob;
            this.speedModifier = speedModifier;
            this.searchRadius = searchRadius;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        public boolean m_8036_() {
            if (this.mob.m_9236_().m_46803_(this.mob.m_20183_()) <= DARKNESS_LIGHT_LEVEL) return false;

            // The light veto applies only when m_21188_ returns null; otherwise nearby lights
            // never block fleeing.
            if (this.mob.m_21188_() == null) {
                if (--lightSearchCooldown <= 0) {
                    lightSearchCooldown = 20;
                    if (shouldUseComplexAI(mob) && findNearestLightSource() != null) return false;
                }
            }

            // With no target this searches on every call, and even a cached target is re-searched
            // every 20 calls. Without complex AI, targetDarkPos keeps its last value, which may be
            // null.
            if (--darkSearchCooldown <= 0 || targetDarkPos == null) {
                darkSearchCooldown = 20;
                if (shouldUseComplexAI(mob)) targetDarkPos = findNearestDarkSpot();
            }
            return targetDarkPos != null;
        }

        public boolean m_8045_() {
            if (targetDarkPos == null) return false;
            // Stops when m_46805_ rejects the target, and once the mob itself reaches darkness.
            if (!this.mob.m_9236_().m_46805_(targetDarkPos)) return false;
            return this.mob.m_9236_().m_46803_(this.mob.m_20183_()) > DARKNESS_LIGHT_LEVEL;
        }

        public void m_8056_() {
            this.repathTimer = 0;
            this.stuckTicks = 0;
            this.lastPos = this.mob.m_20182_();
            moveToTarget();
        }

        public void m_8041_() {
            this.mob.m_21573_().m_26573_();
            targetDarkPos = null;
            stuckTicks = 0;
        }

        public void m_8037_() {
            if (targetDarkPos == null) return;

            // If the target went bad (not standable, or now lit), it is re-searched on the 20-call
            // cooldown. Until then the mob keeps heading for the stale target.
            if (!isSafeStandingPosition(this.mob.m_9236_(), targetDarkPos) || this.mob.m_9236_().m_46803_(targetDarkPos) > DARKNESS_LIGHT_LEVEL) {
                if (--darkSearchCooldown <= 0) {
                    darkSearchCooldown = 20;
                    if (shouldUseComplexAI(mob)) targetDarkPos = findNearestDarkSpot();
                }
                if (targetDarkPos == null) return;
            }

            this.mob.m_21563_().m_24946_(targetDarkPos.m_123341_() + 0.5D, targetDarkPos.m_123342_() + 0.5D, targetDarkPos.m_123343_() + 0.5D);

            // The path is rebuilt every 8 calls. Because m_8056_ reset repathTimer to 0, the first
            // m_8037_ call rebuilds again immediately.
            if (--repathTimer <= 0) {
                repathTimer = 8;
                moveToTarget();
            }

            // A squared movement under 0.04 means the mob is less than 0.2 blocks from lastPos. 30
            // such calls in a row count as stuck.
            if (this.mob.m_20182_().m_82557_(lastPos) < 0.04D) stuckTicks++;
            else {
                stuckTicks = 0;
                lastPos = this.mob.m_20182_();
            }

            if (stuckTicks >= 30) {
                stuckTicks = 0;
                if (--darkSearchCooldown <= 0) {
                    darkSearchCooldown = 20;
                    if (shouldUseComplexAI(mob)) targetDarkPos = findNearestDarkSpot();
                }
                // The current target is re-pathed even when the cooldown blocks a new search.
                if (targetDarkPos != null) moveToTarget();
            }
        }

        /**
         * A target with no reachable path is cleared, which makes the next m_8045_ return false.
         */
        private void moveToTarget() {
            if (targetDarkPos != null) {
                Path path = createReachablePath(this.mob, targetDarkPos);
                if (path != null) this.mob.m_21573_().m_26536_(path, this.speedModifier);
                else targetDarkPos = null;
            }
        }

        private BlockPos findNearestDarkSpot() {
            return findNearestReachableDarkSpot(this.mob, this.searchRadius);
        }

        /**
         * Returns the closest listed light block by squared distance, skipping positions that
         * m_46805_ rejects. Ties keep the first one found in dx, dy, dz loop order.
         */
        private BlockPos findNearestLightSource() {
            BlockPos origin = this.mob.m_20183_();
            BlockPos bestPos = null;
            double bestDistSqr = Double.MAX_VALUE;

            for (int dx = -this.searchRadius; dx <= this.searchRadius; dx++) {
                for (int dy = -SEARCH_DOWN; dy <= SEARCH_UP; dy++) {
                    for (int dz = -this.searchRadius; dz <= this.searchRadius; dz++) {
                        BlockPos checkPos = origin.m_7918_(dx, dy, dz);
                        if (!this.mob.m_9236_().m_46805_(checkPos)) continue;

                        BlockState state = this.mob.m_9236_().m_8055_(checkPos);
                        if (isDestroyableLight(state)) {
                            double distSqr = origin.m_123331_(checkPos);
                            if (distSqr < bestDistSqr) {
                                bestDistSqr = distSqr;
                                bestPos = checkPos.m_7949_();
                            }
                        }
                    }
                }
            }
            return bestPos;
        }
    }

    /**
     * Finds the nearest listed light block, picks a standable spot beside it, walks there, and
     * breaks the block after 20 consecutive in-reach calls. It never starts without complex AI,
     * and at number 1 it is registered ahead of the flee and panic goals.
     */
    private static class DestroyLightsGoal extends Goal {
        private final PathfinderMob mob;
        private final double speedModifier;
        private final int searchRadius;

        private BlockPos targetLightPos;
        private BlockPos approachPos;
        private int repathTimer;
        private int breakProgressTicks;
        private int stuckTicks;
        private int lightSearchCooldown;
        private int approachSearchCooldown;
        private Vec3 lastPos = Vec3.f_82478_;

        public DestroyLightsGoal(PathfinderMob mob, double speedModifier, int searchRadius) {
            this.mob = mob;
            this.speedModifier = speedModifier;
            this.searchRadius = searchRadius;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * Resets break progress and stuck state on every check, not only on start. Returns true
         * only when both a light and an approach spot are known.
         */
        public boolean m_8036_() {
            if (!shouldUseComplexAI(mob)) return false;

            // A null target triggers a full 7623-position scan on every call.
            if (--lightSearchCooldown <= 0 || targetLightPos == null) {
                lightSearchCooldown = 20;
                targetLightPos = findNearestLightSource();
            }

            if (targetLightPos != null) {
                // The approach spot is refreshed every 20 calls or when missing; having no light
                // clears it.
                if (--approachSearchCooldown <= 0 || approachPos == null) {
                    approachSearchCooldown = 20;
                    approachPos = findBestApproachPos(targetLightPos);
                }
            } else {
                approachPos = null;
            }

            breakProgressTicks = 0;
            stuckTicks = 0;
            lastPos = this.mob.m_20182_();
            return targetLightPos != null && approachPos != null;
        }

        public boolean m_8045_() {
            if (targetLightPos == null || approachPos == null) return false;
            if (!this.mob.m_9236_().m_46805_(targetLightPos)) return false;
            // Continues while the stored block is still one of the listed lights, so a break from
            // any cause ends the goal.
            return isDestroyableLight(this.mob.m_9236_().m_8055_(targetLightPos));
        }

        public void m_8056_() {
            this.repathTimer = 0;
            this.breakProgressTicks = 0;
            this.stuckTicks = 0;
            this.lastPos = this.mob.m_20182_();
            moveToTarget();
        }

        public void m_8041_() {
            this.mob.m_21573_().m_26573_();
            this.mob.f_20911_ = false;
            targetLightPos = null;
            approachPos = null;
            breakProgressTicks = 0;
            stuckTicks = 0;
        }

        public void m_8037_() {
            if (targetLightPos == null) return;

            BlockState state = this.mob.m_9236_().m_8055_(targetLightPos);
            // If the block changed since it was selected, both targets are dropped, which makes
            // m_8045_ fail.
            if (!isDestroyableLight(state)) {
                targetLightPos = null;
                approachPos = null;
                breakProgressTicks = 0;
                return;
            }

            // If the approach spot is no longer standable, a new one is searched on the cooldown.
            // With no spot at all, the light is abandoned.
            if (approachPos == null || !isSafeStandingPosition(mob.m_9236_(), approachPos)) {
                if (--approachSearchCooldown <= 0) {
                    approachSearchCooldown = 20;
                    if (shouldUseComplexAI(mob)) approachPos = findBestApproachPos(targetLightPos);
                }
                if (approachPos == null) {
                    targetLightPos = null;
                    breakProgressTicks = 0;
                    return;
                }
            }

            this.mob.m_21563_().m_24946_(targetLightPos.m_123341_() + 0.5D, targetLightPos.m_123342_() + 0.5D, targetLightPos.m_123343_() + 0.5D);

            // Distances run from the mob's x and z and its m_20188_ height to the light's block
            // center.
            double eyeX = this.mob.m_20185_();
            double eyeY = this.mob.m_20188_();
            double eyeZ = this.mob.m_20189_();
            double targetX = targetLightPos.m_123341_() + 0.5D;
            double targetY = targetLightPos.m_123342_() + 0.5D;
            double targetZ = targetLightPos.m_123343_() + 0.5D;
            double horizontalDx = targetX - eyeX;
            double horizontalDz = targetZ - eyeZ;
            double horizontalDist = Math.sqrt(horizontalDx * horizontalDx + horizontalDz * horizontalDz);
            double verticalDiff = Math.abs(targetY - eyeY);

            // Within 2.65 horizontally and 3.25 vertically, the mob stands still and counts
            // progress. Example: 20 calls in reach break the block, with m_6674_ called on calls
            // 5, 10, 15 and 20.
            if (horizontalDist <= TORCH_BREAK_HORIZONTAL_REACH && verticalDiff <= TORCH_BREAK_VERTICAL_REACH) {
                this.mob.m_21573_().m_26573_();
                breakProgressTicks++;

                if (breakProgressTicks % 5 == 0) {
                    this.mob.m_6674_(InteractionHand.MAIN_HAND);
                }

                if (breakProgressTicks >= 20) {
                    BlockState currentState = this.mob.m_9236_().m_8055_(targetLightPos);
                    // Rechecked before breaking in case the block changed; m_46953_ is called with
                    // true and this mob.
                    if (isDestroyableLight(currentState)) {
                        this.mob.m_9236_().m_46953_(targetLightPos, true, this.mob);
                    }
                    targetLightPos = null;
                    approachPos = null;
                    breakProgressTicks = 0;
                }
                return;
            }

            // Leaving reach wipes progress, so the 20 calls must be consecutive.
            breakProgressTicks = 0;

            if (--repathTimer <= 0) {
                repathTimer = 8;
                moveToTarget();
            }

            if (this.mob.m_20182_().m_82557_(lastPos) < 0.04D) stuckTicks++;
            else {
                stuckTicks = 0;
                lastPos = this.mob.m_20182_();
            }

            // Same stuck rule as FleeLightGoal: 30 calls with under 0.2 blocks of movement.
            if (stuckTicks >= 30) {
                stuckTicks = 0;
                if (--approachSearchCooldown <= 0) {
                    approachSearchCooldown = 20;
                    if (shouldUseComplexAI(mob)) approachPos = findBestApproachPos(targetLightPos);
                }
                if (approachPos != null) moveToTarget();
            }
        }

        private void moveToTarget() {
            if (approachPos != null) {
                Path path = createReachablePath(this.mob, approachPos);
                if (path != null) this.mob.m_21573_().m_26536_(path, this.speedModifier);
                else approachPos = null;
            }
        }

        private BlockPos findNearestLightSource() {
            BlockPos origin = this.mob.m_20183_();
            BlockPos bestPos = null;
            double bestDistSqr = Double.MAX_VALUE;

            for (int dx = -this.searchRadius; dx <= this.searchRadius; dx++) {
                for (int dy = -SEARCH_DOWN; dy <= SEARCH_UP; dy++) {
                    for (int dz = -this.searchRadius; dz <= this.searchRadius; dz++) {
                        BlockPos checkPos = origin.m_7918_(dx, dy, dz);
                        if (!this.mob.m_9236_().m_46805_(checkPos)) continue;

                        BlockState state = this.mob.m_9236_().m_8055_(checkPos);
                        if (isDestroyableLight(state)) {
                            double distSqr = origin.m_123331_(checkPos);
                            if (distSqr < bestDistSqr) {
                                bestDistSqr = distSqr;
                                bestPos = checkPos.m_7949_();
                            }
                        }
                    }
                }
            }
            return bestPos;
        }

        /**
         * Scores a 5 x 4 x 5 block around the light, with dy from -2 to 1. The 1.65 horizontal cap
         * admits only the 3 x 3 columns with dx and dz in -1..1: a diagonal at 1.414 passes, while
         * an offset of 2 gives 2.0 and fails. The vertical cap never rejects here, since eye
         * height y+1.74 ends up 0.24 to 2.24 from the light's center.
         */
        private BlockPos findBestApproachPos(BlockPos torchPos) {
            BlockPos bestPos = null;
            double bestScore = Double.MAX_VALUE;

            for (int dx = -2; dx <= 2; dx++) {
                for (int dy = -2; dy <= 1; dy++) {
                    for (int dz = -2; dz <= 2; dz++) {
                        BlockPos candidate = torchPos.m_7918_(dx, dy, dz);
                        if (!this.mob.m_9236_().m_46805_(candidate)) continue;
                        if (!isSafeStandingPosition(this.mob.m_9236_(), candidate)) continue;

                        double horizontalDx = (torchPos.m_123341_() + 0.5D) - (candidate.m_123341_() + 0.5D);
                        double horizontalDz = (torchPos.m_123343_() + 0.5D) - (candidate.m_123343_() + 0.5D);
                        double horizontalDist = Math.sqrt(horizontalDx * horizontalDx + horizontalDz * horizontalDz);

                        if (horizontalDist > TORCH_APPROACH_HORIZONTAL_REACH) continue;

                        double candidateEyeY = candidate.m_123342_() + 1.74D;
                        double verticalDiff = Math.abs((torchPos.m_123342_() + 0.5D) - candidateEyeY);
                        if (verticalDiff > TORCH_BREAK_VERTICAL_REACH) continue;

                        double distToMob = this.mob.m_20275_(candidate.m_123341_() + 0.5D, candidate.m_123342_(), candidate.m_123343_() + 0.5D);
                        // The lowest score wins: m_20275_ to the candidate's center plus twice the
                        // horizontal offset. At equal m_20275_, a spot straight above or below the
                        // light scores 2.83 lower than a diagonal one.
                        double score = distToMob + horizontalDist * 2.0D;

                        if (score < bestScore) {
                            bestScore = score;
                            bestPos = candidate.m_7949_();
                        }
                    }
                }
            }
            return bestPos;
        }
    }

    /**
     * The six block types that count as lights for searching, breaking and FleeLightGoal's veto.
     */
    private static boolean isDestroyableLight(BlockState state) {
        return state.m_60713_(Blocks.f_50081_)
                || state.m_60713_(Blocks.f_50082_)
                || state.m_60713_(Blocks.f_50139_)
                || state.m_60713_(Blocks.f_50140_)
                || state.m_60713_(Blocks.f_50174_)
                || state.m_60713_(Blocks.f_50123_);
    }

    /**
     * Runs three block checks only: m_60795_ at feet and head, and m_280555_ below. Unlike the
     * instance method, it ignores the mob's box and fluids.
     */
    private static boolean isSafeStandingPosition(Level level, BlockPos feetPos) {
        BlockPos headPos = feetPos.m_7494_();
        BlockPos groundPos = feetPos.m_7495_();
        return level.m_8055_(feetPos).m_60795_()
                && level.m_8055_(headPos).m_60795_()
                && level.m_8055_(groundPos).m_280555_();
    }

    /**
     * Accepts a path only when m_77403_ is true and its end node is within m_123333_ distance 1 of
     * the target; every other case returns null.
     */
    private static Path createReachablePath(PathfinderMob mob, BlockPos targetPos) {
        Path path = mob.m_21573_().m_7864_(targetPos, 0);
        if (path == null) return null;
        if (!path.m_77403_()) return null;

        Node endNode = path.m_77395_();
        if (endNode == null) return null;

        BlockPos endPos = new BlockPos(endNode.f_77271_, endNode.f_77272_, endNode.f_77273_);
        if (endPos.m_123333_(targetPos) > 1) return null;

        return path;
    }

    /**
     * Scans the 7623-position box for standable, reachable positions at or below
     * DARKNESS_LIGHT_LEVEL, and each such position costs one path computation. The score is
     * squared distance plus 50 per light unit, so light 2 adds 100. Example: a light-2 spot 6 away
     * scores 36 + 100 = 136 and loses to a light-0 spot 10 away, which scores 100.
     */
    private static BlockPos findNearestReachableDarkSpot(PathfinderMob mob, int searchRadius) {
        BlockPos origin = mob.m_20183_();
        BlockPos bestPos = null;
        double bestScore = Double.MAX_VALUE;

        for (int dx = -searchRadius; dx <= searchRadius; dx++) {
            for (int dy = -SEARCH_DOWN; dy <= SEARCH_UP; dy++) {
                for (int dz = -searchRadius; dz <= searchRadius; dz++) {
                    BlockPos checkPos = origin.m_7918_(dx, dy, dz);
                    if (!mob.m_9236_().m_46805_(checkPos)) continue;
                    if (mob.m_9236_().m_46803_(checkPos) > DARKNESS_LIGHT_LEVEL) continue;
                    if (!isSafeStandingPosition(mob.m_9236_(), checkPos)) continue;

                    Path path = createReachablePath(mob, checkPos);
                    if (path == null) continue;

                    double distSqr = origin.m_123331_(checkPos);
                    int light = mob.m_9236_().m_46803_(checkPos);
                    double score = distSqr + (light * 50.0D);

                    if (score < bestScore) {
                        bestScore = score;
                        bestPos = checkPos.m_7949_();
                    }
                }
            }
        }
        return bestPos;
    }

    /**
     * Up to 8 DarkWalkerEntity instances in the box grown by 20 keep full searching. Above that,
     * only mobs whose m_19879_() % 3 equals 0 keep it.
     */
    private static boolean shouldUseComplexAI(PathfinderMob mob) {
        List<DarkWalkerEntity> nearby = mob.m_9236_().m_45976_(
                DarkWalkerEntity.class,
                mob.m_20191_().m_82400_(HEAVY_AI_CROWD_RADIUS)
        );

        if (nearby.size() <= HEAVY_AI_CROWD_THRESHOLD) return true;
        return (mob.m_19879_() % 3) == 0;
    }

    /**
     * Adds DARK_SHARD items on top of super's drops: the count is 1 + m_188503_(2 + looting), so
     * each looting level raises that bound by one.
     */
    @Override
    protected void m_7472_(DamageSource damageSource, int looting, boolean recentlyHit) {
        super.m_7472_(damageSource, looting, recentlyHit);

        int amount = 1 + this.f_19796_.m_188503_(2 + looting);
        this.m_19983_(new ItemStack(ModItems.DARK_SHARD.get(), amount));
    }
}
