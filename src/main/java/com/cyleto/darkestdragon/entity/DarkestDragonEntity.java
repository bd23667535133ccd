/*
 * Runs a boss monster tied to an arena position. Each AI step in m_8024_ counts down the attack
 * cooldowns and sets the boss bar to the health fraction. It then carries on a flying slam or
 * darkness pull already under way, heads back toward the arena, or takes the first ready option in
 * the order slam, pull, shadow-breath shot, chase. Damage taken passes through m_6469_, which
 * scales it in light and then summons dark walkers as health crosses fixed fractions. arenaCenter
 * and the next summon index are saved and loaded with the entity, so a reloaded boss keeps both. A
 * GeckoLib controller picks the attack, walk or idle animation from the same move flags.
 */
package com.cyleto.darkestdragon.entity;

import com.cyleto.darkestdragon.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DarkestDragonEntity extends Monster implements GeoEntity {

    /**
     * Distances from arenaCenter that control returning. Past the hard radius, returning latches
     * until the boss is within the soft radius minus 2. Between the soft and hard radius it heads
     * home on each step without latching.
     */
    private static final double ARENA_SOFT_RADIUS = 36.0D;
    private static final double ARENA_HARD_RADIUS = 52.0D;

    /**
     * Used only as the cutoff for chasing: when the target is farther than this, m_8024_ paths
     * toward it at speed 1.18.
     */
    private static final double MELEE_RANGE = 4.5D;

    /**
     * Window for an ordinary shadow-breath shot. When the boss is outside the soft radius, only
     * the maximum is checked before it fires on the way home.
     */
    private static final double PROJECTILE_MIN_RANGE = 10.0D;
    private static final double PROJECTILE_MAX_RANGE = 42.0D;

    private static final double MOVE_SPEED = 0.3335D;

    /**
     * Cooldowns are counted in calls of m_8024_. Each is set when its move starts and counts down
     * once per call, including calls spent inside a slam or pull.
     */
    private static final int PROJECTILE_COOLDOWN_MAX = 45;
    private static final int FLYING_SLAM_COOLDOWN_MAX = 120;
    private static final int DARKNESS_PULL_COOLDOWN_MAX = 140;

    /**
     * Limits doReturnToArena to one new path request every 10 calls, rather than requesting one on
     * every step.
     */
    private static final int RETURN_REPATH_INTERVAL = 10;
    /**
     * The reading must be strictly greater than 2: a value of 3 weakens the boss, a value of 2
     * does not.
     */
    private static final int LIGHT_WEAKNESS_THRESHOLD = 2;
    private static final float LIGHT_DAMAGE_TAKEN_MULTIPLIER = 1.15F;
    private static final float LIGHT_DAMAGE_DEALT_MULTIPLIER = 0.85F;

    /**
     * Checks the value from m_46803_ at the boss's block position. m_6469_ and m_7327_ both call
     * it, so one reading scales both damage taken (×1.15) and damage dealt (×0.85).
     */
    private boolean isWeakenedByLight() {
        return this.m_9236_().m_46803_(this.m_20183_()) > LIGHT_WEAKNESS_THRESHOLD;
    }

    /**
     * Pull window in distance to the target, 12 to 28. A pull lasts 30 calls, and each call adds
     * 0.08 times the unit direction toward the boss to the target's motion.
     */
    private static final double DARKNESS_PULL_MIN_RANGE = 12.0D;
    private static final double DARKNESS_PULL_MAX_RANGE = 28.0D;
    private static final int DARKNESS_PULL_DURATION = 30;
    private static final double DARKNESS_PULL_STRENGTH = 0.08D;

    /**
     * Counters of zero or less mean ready. They are never raised above their *_MAX values.
     */
    private int projectileCooldown = 0;
    private int flyingSlamCooldown = 0;
    private int darknessPullCooldown = 0;
    private int returnRepathCooldown = 0;

    /**
     * Latch set only when the hard radius is exceeded with a live target, and cleared inside the
     * soft radius minus 2. While it is set, m_8024_ does nothing except return home.
     */
    private boolean returningHome = false;

    /**
     * While true, m_8024_ hands each step to tickFlyingSlam. The slam point is the target's
     * position copied when the slam begins, so it does not follow a target that moves afterward.
     */
    private boolean performingFlyingSlam = false;
    private int flyingSlamTicks = 0;
    private double slamTargetX;
    private double slamTargetY;
    private double slamTargetZ;

    /**
     * darknessPullTarget is held only while the pull runs, and it is cleared whenever the pull
     * ends.
     */
    private boolean performingDarknessPull = false;
    private int darknessPullTicks = 0;

    @Nullable
    private LivingEntity darknessPullTarget;

    @Nullable
    private BlockPos arenaCenter;

    /**
     * Health fractions in descending order. nextSummonThresholdIndex points at the first one not
     * yet crossed, so each threshold fires at most once across saves.
     */
    private final float[] summonThresholds = new float[]{0.90F, 0.75F, 0.60F, 0.45F, 0.30F, 0.15F};
    private int nextSummonThresholdIndex = 0;

    /**
     * Built during field initialisation with the name m_5446_ returns at that moment. m_7378_ and
     * m_6593_ push the current name again later.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            this.m_5446_(),
            BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.PROGRESS
    );

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * IDLE and WALK loop. ATTACK plays once and is chosen again on each animation pass while an
     * attack flag holds.
     */
    private static final RawAnimation IDLE =
            RawAnimation.begin().thenLoop("animation.darkest_dragon.idle");
    private static final RawAnimation WALK =
            RawAnimation.begin().thenLoop("animation.darkest_dragon.walk");
    private static final RawAnimation ATTACK =
            RawAnimation.begin().thenPlay("animation.darkest_dragon.attack");

    public DarkestDragonEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.f_21364_ = 100;
        this.m_21530_();
    }

    /**
     * The value 15 given to f_22281_ here is read back in m_7327_ as the base melee damage.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 300.0D)
                .m_22268_(Attributes.f_22281_, 15.0D)
                .m_22268_(Attributes.f_22279_, MOVE_SPEED)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22284_, 8.0D)
                .m_22268_(Attributes.f_22278_, 0.7D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Uses speed 1.18, the same speed m_8024_ uses when it paths to the target from beyond
        // MELEE_RANGE.
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.18D, false));
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Drops one KEY_OF_DARKNESS and one STAFF_OF_DARKNESS on every death, in addition to whatever
     * the super call drops.
     */
    @Override
    protected void m_7472_(DamageSource damageSource, int looting, boolean recentlyHit) {
        super.m_7472_(damageSource, looting, recentlyHit);
        this.m_19983_(new ItemStack(ModItems.KEY_OF_DARKNESS.get()));
        this.m_19983_(new ItemStack(ModItems.STAFF_OF_DARKNESS.get()));
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            MobSpawnType reason,
            @Nullable SpawnGroupData spawnData,
            @Nullable CompoundTag dataTag
    ) {
        // The arena is anchored at the position where the spawn is finalised. If this call never
        // happens, m_8024_ falls back to the position on its first step.
        this.arenaCenter = this.m_20183_();
        return super.m_6518_(level, difficulty, reason, spawnData, dataTag);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);

        // The arena is written only when it is set. Loading requires all three keys, so a boss
        // saved without one gets a new arena on its first step.
        if (this.arenaCenter != null) {
            tag.m_128405_("ArenaX", this.arenaCenter.m_123341_());
            tag.m_128405_("ArenaY", this.arenaCenter.m_123342_());
            tag.m_128405_("ArenaZ", this.arenaCenter.m_123343_());
        }

        tag.m_128405_("NextSummonThresholdIndex", this.nextSummonThresholdIndex);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);

        // A partial set of arena keys is ignored, and the existing arenaCenter is left as it is.
        if (tag.m_128441_("ArenaX") && tag.m_128441_("ArenaY") && tag.m_128441_("ArenaZ")) {
            this.arenaCenter = new BlockPos(
                    tag.m_128451_("ArenaX"),
                    tag.m_128451_("ArenaY"),
                    tag.m_128451_("ArenaZ")
            );
        }

        if (tag.m_128441_("NextSummonThresholdIndex")) {
            this.nextSummonThresholdIndex = tag.m_128451_("NextSummonThresholdIndex");
        }

        // Refreshes the bar title, since the loaded data may carry a name different from the one
        // used when bossEvent was built.
        this.bossEvent.m_6456_(this.m_5446_());
    }

    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        // Keeps the bar title in line with any rename.
        this.bossEvent.m_6456_(this.m_5446_());
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Players are added to the boss bar here and removed in m_6452_, so the bar follows the
        // set of players passed to these two calls.
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Example: a hit of 20 while weakened by light reaches super.m_6469_ as 23.
        float adjustedAmount = amount;
        if (this.isWeakenedByLight()) {
            adjustedAmount *= LIGHT_DAMAGE_TAKEN_MULTIPLIER;
        }

        boolean result = super.m_6469_(source, adjustedAmount);

        // Summons are checked only when the hit registered and only outside the client-side case,
        // so blocked or ignored hits never use up a threshold.
        if (result && !this.m_9236_().f_46443_) {
            this.checkSummonThresholds();
        }

        return result;
    }

    /**
     * Returns early off the server level and once all six thresholds are used up.
     */
    private void checkSummonThresholds() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (this.nextSummonThresholdIndex >= this.summonThresholds.length) {
            return;
        }

        // healthFraction is m_21223_ divided by m_21233_. With the 300 set in createAttributes,
        // 210 remaining gives 0.70.
        float healthFraction = this.m_21223_() / this.m_21233_();

        // A single large hit can cross several thresholds. From index 0 at 0.70, the loop summons
        // for 0.90 and for 0.75, stops at 0.60, and leaves the index at 2.
        while (this.nextSummonThresholdIndex < this.summonThresholds.length &&
                healthFraction <= this.summonThresholds[this.nextSummonThresholdIndex]) {
            this.summonDarkWalkers(serverLevel);
            this.nextSummonThresholdIndex++;
        }
    }

    private void summonDarkWalkers(ServerLevel serverLevel) {
        // One walker per call while health is above 45% of the maximum, two at or below it. At
        // 0.45 the threshold for 0.45 therefore spawns two.
        int count = this.m_21223_() <= this.m_21233_() * 0.45F ? 2 : 1;

        for (int i = 0; i < count; i++) {
            DarkWalkerEntity walker = ModEntities.DARK_WALKER.get().m_20615_(serverLevel);
            if (walker == null) {
                continue;
            }

            // Places each walker on a ring 4 to 10 blocks out at a random angle, at the boss's own
            // y with a random yaw.
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double radius = 4.0D + this.f_19796_.m_188500_() * 6.0D;

            double x = this.m_20185_() + Math.cos(angle) * radius;
            double z = this.m_20189_() + Math.sin(angle) * radius;
            double y = this.m_20186_();

            walker.m_7678_(x, y, z, this.f_19796_.m_188501_() * 360.0F, 0.0F);

            // New walkers take over the boss's current target when it has one.
            if (this.m_5448_() != null) {
                walker.m_6710_(this.m_5448_());
            }

            serverLevel.m_7967_(walker);
        }

        this.m_5496_(SoundEvents.f_215781_, 1.2F, 0.7F);
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();

        if (this.arenaCenter == null) {
            this.arenaCenter = this.m_20183_();
        }

        // Updated on every AI step rather than on damage, so healing shows as well.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());

        // All counters tick down before the move branches, so a cooldown keeps running during a
        // slam or pull.
        if (this.projectileCooldown > 0) {
            this.projectileCooldown--;
        }

        if (this.flyingSlamCooldown > 0) {
            this.flyingSlamCooldown--;
        }

        if (this.darknessPullCooldown > 0) {
            this.darknessPullCooldown--;
        }

        if (this.returnRepathCooldown > 0) {
            this.returnRepathCooldown--;
        }

        // A slam or pull in progress takes the whole step. Neither retargeting nor the arena
        // checks happen until it ends.
        if (this.performingFlyingSlam) {
            this.tickFlyingSlam();
            return;
        }

        if (this.performingDarknessPull) {
            this.tickDarknessPull();
            return;
        }

        LivingEntity target = this.m_5448_();

        // Everything in this branch needs a live target. Without one, the boss only heads home or
        // stops.
        if (target != null && target.m_6084_()) {
            double distToTarget = this.m_20270_(target);
            double distFromHome = this.distanceToArenaCenter();

            // Example: at 53 blocks from home the latch is set. The boss keeps returning at 40 and
            // is released at 34 or closer.
            if (distFromHome > ARENA_HARD_RADIUS) {
                this.returningHome = true;
                this.doReturnToArena();
                return;
            }

            // The release point of 34 lies below the soft radius of 36, which keeps the boss from
            // flipping between chasing and returning at the boundary.
            if (this.returningHome && distFromHome <= ARENA_SOFT_RADIUS - 2.0D) {
                this.returningHome = false;
            }

            if (this.returningHome) {
                this.doReturnToArena();
                return;
            }

            // Between 36 and 52 without the latch, the boss may take one shot if the cooldown is
            // ready, it can see the target and the target is within 42. It then keeps moving home.
            // The 10-block minimum is not applied here.
            if (distFromHome > ARENA_SOFT_RADIUS) {
                if (this.projectileCooldown <= 0 && this.m_142582_(target) && distToTarget <= PROJECTILE_MAX_RANGE) {
                    this.fireShadowBreath(target);
                }
                this.doReturnToArena();
                return;
            }

            // Attack order below is slam, then pull, then shot, then chase. At most one is started
            // per step.
            this.m_21563_().m_24960_(target, 10.0F, 10.0F);

            // The slam requires m_20096_() to be true and the pull requires it to be false, so on
            // any step only one of the two can qualify.
            if (this.canUseFlyingSlam(target, distToTarget)) {
                this.beginFlyingSlam(target);
                return;
            }

            if (this.canUseDarknessPull(target, distToTarget)) {
                this.beginDarknessPull(target);
                return;
            }

            if (this.canUseProjectile(target, distToTarget)) {
                this.fireShadowBreath(target);
                return;
            }

            // Inside MELEE_RANGE no new path is requested, and closing to melee is left to
            // MeleeAttackGoal.
            if (distToTarget > MELEE_RANGE) {
                this.m_21573_().m_5624_(target, 1.18D);
            }

            return;
        }

        // Reached when there is no target or the target is not alive.
        this.handleNoTargetReturn();
    }

    /**
     * Beyond 3 blocks from the arena it returns home. Otherwise it calls m_26573_ on m_21573_() so
     * the boss settles at the arena.
     */
    private void handleNoTargetReturn() {
        double distFromHome = this.distanceToArenaCenter();

        if (distFromHome > 3.0D) {
            this.doReturnToArena();
        } else {
            this.m_21573_().m_26573_();
        }
    }

    /**
     * Does nothing when no arena is set. Otherwise it aims at the centre of the arena block in x
     * and z, at speed 1.20.
     */
    private void doReturnToArena() {
        if (this.arenaCenter == null) {
            return;
        }

        // The path is requested only when the repath cooldown has reached zero, and the cooldown
        // is then reset to 10.
        if (this.returnRepathCooldown <= 0) {
            this.m_21573_().m_26519_(
                    this.arenaCenter.m_123341_() + 0.5D,
                    this.arenaCenter.m_123342_(),
                    this.arenaCenter.m_123343_() + 0.5D,
                    1.20D
            );

            this.returnRepathCooldown = RETURN_REPATH_INTERVAL;
        }
    }

    /**
     * Returns 0 when no arena is set, so every radius check treats the boss as being at home. The
     * distance is the square root of m_20275_ to the block's centre point.
     */
    private double distanceToArenaCenter() {
        if (this.arenaCenter == null) {
            return 0.0D;
        }

        return Math.sqrt(this.m_20275_(
                this.arenaCenter.m_123341_() + 0.5D,
                this.arenaCenter.m_123342_() + 0.5D,
                this.arenaCenter.m_123343_() + 0.5D
        ));
    }

    /**
     * Ready only when the cooldown is at zero or less, the target passes m_142582_, and the
     * distance is within 10 to 42 inclusive.
     */
    private boolean canUseProjectile(LivingEntity target, double distToTarget) {
        return this.projectileCooldown <= 0
                && this.m_142582_(target)
                && distToTarget >= PROJECTILE_MIN_RANGE
                && distToTarget <= PROJECTILE_MAX_RANGE;
    }

    /**
     * The slam window of 8 to 24 is written inline rather than as constants.
     */
    private boolean canUseFlyingSlam(LivingEntity target, double distToTarget) {
        return this.flyingSlamCooldown <= 0
                && this.m_142582_(target)
                && distToTarget >= 8.0D
                && distToTarget <= 24.0D
                && this.m_20096_();
    }

    /**
     * Beyond the cooldown and the 12 to 28 window, this needs m_20096_() to be false.
     */
    private boolean canUseDarknessPull(LivingEntity target, double distToTarget) {
        return this.darknessPullCooldown <= 0
                && this.m_142582_(target)
                && distToTarget >= DARKNESS_PULL_MIN_RANGE
                && distToTarget <= DARKNESS_PULL_MAX_RANGE
                && !this.m_20096_();
    }

    /**
     * Sets the cooldown at the start, so the 140-step cooldown overlaps the 30 steps of the pull
     * itself.
     */
    private void beginDarknessPull(LivingEntity target) {
        this.performingDarknessPull = true;
        this.darknessPullTicks = 0;
        this.darknessPullCooldown = DARKNESS_PULL_COOLDOWN_MAX;
        this.darknessPullTarget = target;

        this.m_21573_().m_26573_();
        this.m_6674_(InteractionHand.MAIN_HAND);
        this.m_5496_(SoundEvents.f_11851_, 1.1F, 0.65F);
    }

    /**
     * Runs one step of the pull. The step counter starts at 1 on the first call after
     * beginDarknessPull.
     */
    private void tickDarknessPull() {
        this.darknessPullTicks++;

        // Ends the pull at once if the target was cleared or is no longer alive.
        if (this.darknessPullTarget == null || !this.darknessPullTarget.m_6084_()) {
            this.performingDarknessPull = false;
            this.darknessPullTicks = 0;
            this.darknessPullTarget = null;
            return;
        }

        // The direction points from the target toward the boss. Example: a target due east gets
        // (-0.08, 0.02, 0) added to its motion on each step.
        Vec3 pull = this.m_20182_().m_82546_(this.darknessPullTarget.m_20182_());

        if (pull.m_82556_() > 0.0001D) {
            pull = pull.m_82541_();
            this.darknessPullTarget.m_5997_(
                    pull.f_82479_ * DARKNESS_PULL_STRENGTH,
                    0.02D,
                    pull.f_82481_ * DARKNESS_PULL_STRENGTH
            );
            this.darknessPullTarget.f_19864_ = true;
        }

        this.m_21563_().m_24960_(this.darknessPullTarget, 20.0F, 20.0F);

        // Two volleys over the pull, on steps 1 and 15, for 10 projectiles in all.
        if (this.darknessPullTicks == 1 || this.darknessPullTicks == 15) {
            this.fireShotgunSpread(this.darknessPullTarget);
        }

        // After 30 steps all pull state is reset so m_8024_ resumes normal choices.
        if (this.darknessPullTicks >= DARKNESS_PULL_DURATION) {
            this.performingDarknessPull = false;
            this.darknessPullTicks = 0;
            this.darknessPullTarget = null;
        }
    }

    /**
     * Fires from 0.62 of the boss's height toward 0.45 of the target's height. Each projectile is
     * owned by the boss.
     */
    private void fireShotgunSpread(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        Vec3 from = this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.62D, 0.0D);
        Vec3 to = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.45D, 0.0D);
        Vec3 base = to.m_82546_(from).m_82541_();

        // Five projectiles are fired, with offsets from i = -2 to 2.
        for (int i = -2; i <= 2; i++) {
            ShadowBreathProjectileEntity projectile = new ShadowBreathProjectileEntity(
                    ModEntities.SHADOW_BREATH.get(),
                    serverLevel
            );

            projectile.m_5602_(this);
            projectile.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);

            // The same i × 0.12 offset goes to both x and z. For i = 2 that adds 0.24 to each,
            // plus random jitter of up to ±0.02 on x and z and up to ±0.015 on y.
            double spreadX = base.f_82479_ + i * 0.12D + (this.f_19796_.m_188500_() - 0.5D) * 0.04D;
            double spreadY = base.f_82480_ + (this.f_19796_.m_188500_() - 0.5D) * 0.03D;
            double spreadZ = base.f_82481_ + i * 0.12D + (this.f_19796_.m_188500_() - 0.5D) * 0.04D;

            projectile.m_6686_(spreadX, spreadY, spreadZ, 0.78F, 0.8F);
            serverLevel.m_7967_(projectile);
        }

        this.m_6674_(InteractionHand.MAIN_HAND);
        this.m_5496_(SoundEvents.f_11896_, 1.2F, 0.8F);
    }

    /**
     * Copies the target's position as the fixed slam point and stops pathing. m_20242_(true) is
     * held for the whole move.
     */
    private void beginFlyingSlam(LivingEntity target) {
        this.performingFlyingSlam = true;
        this.flyingSlamTicks = 0;
        this.flyingSlamCooldown = FLYING_SLAM_COOLDOWN_MAX;

        this.slamTargetX = target.m_20185_();
        this.slamTargetY = target.m_20186_();
        this.slamTargetZ = target.m_20189_();

        this.m_21573_().m_26573_();
        // Motion is reset to Vec3.f_82478_ so earlier movement does not carry into the rise.
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);

        this.m_6674_(InteractionHand.MAIN_HAND);
        this.m_5496_(SoundEvents.f_11894_, 1.5F, 0.85F);
    }

    /**
     * A slam step runs in four phases: steps 1 to 22 rise, 23 to 26 hover, 27 dives, and 28 onward
     * waits for m_20096_() before the impact.
     */
    private void tickFlyingSlam() {
        this.flyingSlamTicks++;

        this.m_21573_().m_26573_();
        this.m_20242_(true);
        this.f_19789_ = 0.0F;

        // During the rise, horizontal speed is 0.08 times the remaining offset. Example: 20 blocks
        // off in x gives 1.6, which the clamp below cuts to 0.35.
        if (this.flyingSlamTicks <= 22) {
            double dx = this.slamTargetX - this.m_20185_();
            double dz = this.slamTargetZ - this.m_20189_();

            double horizontalScale = 0.08D;
            double vx = dx * horizontalScale;
            double vz = dz * horizontalScale;

            // The ±0.35 clamp limits horizontal speed on each axis during the rise.
            vx = Math.max(-0.35D, Math.min(0.35D, vx));
            vz = Math.max(-0.35D, Math.min(0.35D, vz));

            this.m_20334_(vx, 0.95D, vz);
            this.f_19812_ = true;
            return;
        }

        // Holds a small upward speed of 0.08 with no drift for four steps before the dive.
        if (this.flyingSlamTicks <= 26) {
            this.m_20334_(0.0D, 0.08D, 0.0D);
            this.f_19812_ = true;
            return;
        }

        // A single downward impulse of 2.60. The following steps do not set velocity and only
        // check m_20096_().
        if (this.flyingSlamTicks == 27) {
            this.m_20334_(0.0D, -2.60D, 0.0D);
            this.f_19812_ = true;
            return;
        }

        // If the boss never reports m_20096_() as true, the slam state never clears, and m_8024_
        // keeps passing every step here.
        if (this.m_20096_()) {
            this.m_20242_(false);
            this.m_20256_(Vec3.f_82478_);
            this.doFlyingSlamImpact();

            this.performingFlyingSlam = false;
            this.flyingSlamTicks = 0;
        }
    }

    /**
     * Off the server level nothing happens, which includes the ring burst.
     */
    private void doFlyingSlamImpact() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        this.m_5496_(SoundEvents.f_11913_, 1.7F, 0.75F);

        // Widens the bounding box by 4.5 horizontally and 1.5 vertically. Every other living
        // entity inside it takes 12 damage and is pushed away.
        AABB area = this.m_20191_().m_82377_(4.5D, 1.5D, 4.5D);

        for (LivingEntity living : serverLevel.m_6443_(
                LivingEntity.class,
                area,
                entity -> entity != this && entity.m_6084_()
        )) {
            DamageSource source = this.m_269291_().m_269333_(this);
            living.m_6469_(source, 12.0F);

            // The push is skipped when the two positions nearly coincide, because no direction can
            // be taken. Otherwise the outward push is 1.15 with a 0.45 lift.
            Vec3 push = living.m_20182_().m_82546_(this.m_20182_());

            if (push.m_82556_() > 0.001D) {
                push = push.m_82541_();
                living.m_5997_(push.f_82479_ * 1.15D, 0.45D, push.f_82481_ * 1.15D);
            }
        }

        // Every landing ends with a 12-projectile ring. Neither this ring nor the shotgun spread
        // touches projectileCooldown.
        this.fireProjectileBurst();
    }

    /**
     * Fires one aimed projectile and is the only method here that sets projectileCooldown, to 45.
     */
    private void fireShadowBreath(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        ShadowBreathProjectileEntity projectile = new ShadowBreathProjectileEntity(
                ModEntities.SHADOW_BREATH.get(),
                serverLevel
        );

        Vec3 from = this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.62D, 0.0D);

        Vec3 to = target.m_20182_().m_82520_(
                0.0D,
                target.m_20206_() * 0.45D,
                0.0D
        );

        Vec3 delta = to.m_82546_(from);

        projectile.m_5602_(this);
        projectile.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        // delta is passed to m_6686_ without normalising, together with 0.72 and 1.5.
        projectile.m_6686_(delta.f_82479_, delta.f_82480_, delta.f_82481_, 0.72F, 1.5F);

        serverLevel.m_7967_(projectile);

        this.m_6674_(InteractionHand.MAIN_HAND);
        this.m_5496_(SoundEvents.f_11896_, 1.1F, 0.85F);

        this.projectileCooldown = PROJECTILE_COOLDOWN_MAX;
    }

    /**
     * Spawns 12 projectiles at the boss's x and z, at 0.45 of its height, moving outward at 0.60
     * with a slight rise of 0.02.
     */
    private void fireProjectileBurst() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        int count = 12;
        double speed = 0.60D;
        double spawnY = this.m_20186_() + this.m_20206_() * 0.45D;

        for (int i = 0; i < count; i++) {
            // Angles are spaced 30 degrees apart. For i = 3 the angle is π/2, giving a velocity of
            // about (0, 0.02, 0.60).
            double angle = (Math.PI * 2.0D * i) / count;
            double dx = Math.cos(angle);
            double dz = Math.sin(angle);

            ShadowBreathProjectileEntity projectile = new ShadowBreathProjectileEntity(
                    ModEntities.SHADOW_BREATH.get(),
                    serverLevel
            );

            projectile.m_5602_(this);
            projectile.m_6034_(
                    this.m_20185_(),
                    spawnY,
                    this.m_20189_()
            );

            projectile.m_20334_(dx * speed, 0.02D, dz * speed);
            serverLevel.m_7967_(projectile);
        }

        this.m_5496_(SoundEvents.f_11896_, 1.3F, 0.7F);
    }

    /**
     * Living targets take damage from the f_22281_ attribute, and m_19970_ runs only when the hit
     * registered. Other entities go to the super call.
     */
    @Override
    public boolean m_7327_(Entity entity) {
        if (entity instanceof LivingEntity living) {
            // Example: base 15 while weakened by light becomes 12.75.
            float damage = (float) this.m_21133_(Attributes.f_22281_);
            if (this.isWeakenedByLight()) {
                damage *= LIGHT_DAMAGE_DEALT_MULTIPLIER;
            }

            DamageSource source = this.m_269291_().m_269333_(this);
            boolean success = living.m_6469_(source, damage);

            if (success) {
                this.m_19970_(this, entity);
            }

            return success;
        }

        return super.m_7327_(entity);
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_8023_() {
        return true;
    }

    /**
     * After the super step, f_19789_ is zeroed during a slam. Otherwise m_20242_(false) is applied
     * on every step, undoing the flag beginFlyingSlam set once the slam has ended.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.performingFlyingSlam) {
            this.f_19789_ = 0.0F;
        } else {
            this.m_20242_(false);
        }
    }

    /**
     * Returns CONTINUE in every case. Attack takes priority over walking: f_20911_ or either
     * special move selects ATTACK, then movement selects WALK, else IDLE.
     */
    private <T extends DarkestDragonEntity> PlayState predicate(AnimationState<T> state) {
        if (this.f_20911_ || this.performingFlyingSlam || this.performingDarknessPull) {
            state.getController().setAnimation(ATTACK);
            return PlayState.CONTINUE;
        }

        if (state.isMoving()) {
            state.getController().setAnimation(WALK);
            return PlayState.CONTINUE;
        }

        state.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    /**
     * Registers one controller named main_controller with a transition length of 0, driven by
     * predicate.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(
                new AnimationController<>(this, "main_controller", 0, this::predicate)
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
