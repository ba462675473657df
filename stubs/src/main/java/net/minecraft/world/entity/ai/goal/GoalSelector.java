// Stand-in for Minecraft's GoalSelector (not the real game): runs a mob's goals by priority each tick.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    /** A lower priority number wins when two goals need the same control. */
    public void addGoal(int priority, Goal goal) {
        this.goals.add(new WrappedGoal(priority, goal));
        this.goals.sort(Comparator.comparingInt(WrappedGoal::priority));
    }

    public void removeGoal(Goal goal) {
        for (WrappedGoal wrapped : this.goals) {
            if (wrapped.goal == goal && wrapped.running) {
                wrapped.goal.stop();
                wrapped.running = false;
            }
        }
        this.goals.removeIf(wrapped -> wrapped.goal == goal);
    }

    /** The goals with their priorities (read-only). */
    public List<WrappedGoal> getAvailableGoals() {
        return Collections.unmodifiableList(this.goals);
    }

    /**
     * Stops goals that can no longer continue, starts goals that can be used when no more
     * important running goal holds one of their controls (stopping less important ones that do),
     * then ticks every running goal.
     */
    public void tick() {
        for (WrappedGoal wrapped : this.goals) {
            if (wrapped.running && !wrapped.goal.canContinueToUse()) {
                wrapped.goal.stop();
                wrapped.running = false;
            }
        }
        for (WrappedGoal wrapped : new ArrayList<>(this.goals)) {
            if (wrapped.running || this.blockedByMoreImportant(wrapped) || !wrapped.goal.canUse()) {
                continue;
            }
            for (WrappedGoal other : this.goals) {
                if (other.running && overlaps(other.goal.getFlags(), wrapped.goal.getFlags())) {
                    other.goal.stop();
                    other.running = false;
                }
            }
            wrapped.goal.start();
            wrapped.running = true;
        }
        for (WrappedGoal wrapped : this.goals) {
            if (wrapped.running) {
                wrapped.goal.tick();
            }
        }
    }

    /**
     * Every running goal can be replaced here. Minecraft keeps a running goal that says it cannot
     * be interrupted.
     */
    private boolean blockedByMoreImportant(WrappedGoal candidate) {
        for (WrappedGoal other : this.goals) {
            if (other != candidate && other.running && other.priority <= candidate.priority
                    && overlaps(other.goal.getFlags(), candidate.goal.getFlags())) {
                return true;
            }
        }
        return false;
    }

    private static boolean overlaps(EnumSet<Goal.Flag> a, EnumSet<Goal.Flag> b) {
        for (Goal.Flag flag : a) {
            if (b.contains(flag)) {
                return true;
            }
        }
        return false;
    }

    public static final class WrappedGoal {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        public int priority() {
            return this.priority;
        }

        public Goal goal() {
            return this.goal;
        }

        public boolean isRunning() {
            return this.running;
        }
    }
}
