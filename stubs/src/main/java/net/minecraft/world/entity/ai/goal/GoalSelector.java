// Stand-in for Minecraft's GoalSelector: each tick it stops goals that cannot go on, starts goals whose flags are
// free or held by an interruptible goal of lower priority, then ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private static final class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        void stop() {
            running = false;
            goal.m_8041_();
        }
    }

    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
    }

    public List<Goal> getRunningGoals() {
        return goals.stream().filter(w -> w.running).map(w -> w.goal).toList();
    }

    private boolean canReplaceAll(WrappedGoal candidate) {
        return candidate.goal.getFlags().stream().allMatch(flag -> {
            WrappedGoal holder = lockedFlags.get(flag);
            return holder == null || !holder.running || holder.goal.isInterruptable() && candidate.priority < holder.priority;
        });
    }

    /**
     * This stub has no disabled flags and runs the full pass on every call, whereas Minecraft's
     * Mob does it only on alternate ticks and otherwise just ticks running goals.
     */
    public void tick() {
        for (WrappedGoal goal : goals) {
            if (goal.running && !goal.goal.m_8045_()) goal.stop();
        }
        for (WrappedGoal goal : goals) {
            if (goal.running || !canReplaceAll(goal) || !goal.goal.m_8036_()) continue;
            for (Goal.Flag flag : goal.goal.getFlags()) {
                WrappedGoal holder = lockedFlags.put(flag, goal);
                if (holder != null && holder != goal && holder.running) holder.stop();
            }
            goal.running = true;
            goal.goal.m_8056_();
        }
        for (WrappedGoal goal : goals) {
            if (goal.running) goal.goal.m_8037_();
        }
    }
}
