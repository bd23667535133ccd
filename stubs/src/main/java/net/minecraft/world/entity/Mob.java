// Stand-in for Minecraft's Mob: only what this mod uses. Each server tick runs the target and goal selectors,
// the navigation and m_8024_, then falls; far from every player it despawns unless it asks not to.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (!level.f_46443_) m_8099_();
    }

    protected void m_8099_() {
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData spawnData, CompoundTag dataTag) {
        return spawnData;
    }

    protected void m_8024_() {
    }

    public boolean m_6785_(double distanceToClosestPlayer) {
        return true;
    }

    public boolean m_8023_() {
        return false;
    }

    public void m_21530_() {
        this.persistenceRequired = true;
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
        if (hurt) m_19970_(this, target);
        return hurt;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && m_6084_()) {
            Player nearest = m_9236_().nearest(Player.class, this, Double.MAX_VALUE, p -> true);
            double distanceSqr = nearest == null ? 0.0D : m_20275_(nearest.m_20185_(), nearest.m_20186_(), nearest.m_20189_());
            // This stub despawns only past 128 blocks; Minecraft also removes idle mobs at random
            // beyond 32 blocks and drops monsters on peaceful difficulty.
            if (!persistenceRequired && !m_8023_() && distanceSqr > 128.0D * 128.0D && m_6785_(distanceSqr)) {
                m_146870_();
                return;
            }
            f_21346_.tick();
            f_21345_.tick();
            navigation.tick();
            m_8024_();
        }
        applyPhysics();
    }
}
