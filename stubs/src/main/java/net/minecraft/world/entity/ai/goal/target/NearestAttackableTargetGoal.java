// Stand-in for Minecraft's NearestAttackableTargetGoal (not the real game): makes the nearest valid entity of a class the mob's target.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    /** Follow range used when the mob has no FOLLOW_RANGE attribute. */
    private static final double DEFAULT_FOLLOW_RANGE = 16.0;
    /** How far above and below the mob candidates are looked for. */
    private static final double VERTICAL_REACH = 4.0;

    protected final Mob mob;
    protected final Class<T> targetType;
    protected final int randomInterval;
    protected final boolean mustSee;
    protected final boolean mustReach;
    protected final TargetingConditions.Selector selector;
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    /**
     * randomInterval: on average one search every that many ticks (0 or less: every tick).
     * mustReach is accepted but not used (there is no path finding).
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
                                       boolean mustReach, TargetingConditions.Selector selector) {
        this.mob = mob;
        this.targetType = targetType;
        // The interval is used as given. Minecraft halves it with reducedTickDelay.
        this.randomInterval = randomInterval;
        this.mustSee = mustSee;
        this.mustReach = mustReach;
        this.selector = selector;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (this.randomInterval > 0 && this.mob.getRandom().nextInt(this.randomInterval) != 0) {
            return false;
        }
        this.target = this.findTarget();
        return this.target != null;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity current = this.mob.getTarget();
        if (current == null || !current.isAlive() || current.isSpectator()) {
            return false;
        }
        double range = this.followRange();
        if (this.mob.distanceToSqr(current) > range * range) {
            return false;
        }
        // Losing sight ends the target at once. Minecraft's target goals wait some ticks first.
        return !this.mustSee || this.mob.getSensing().hasLineOfSight(current);
    }

    @Override
    public void start() {
        this.mob.setTarget(this.target);
    }

    @Override
    public void stop() {
        this.mob.setTarget(null);
        this.target = null;
    }

    protected double followRange() {
        AttributeInstance range = this.mob.getAttribute(Attributes.FOLLOW_RANGE);
        return range == null ? DEFAULT_FOLLOW_RANGE : range.getValue();
    }

    /** The nearest live, non-spectator entity of the class, within follow range, that the selector accepts and (if asked) the mob can see. */
    protected LivingEntity findTarget() {
        if (!(this.mob.level() instanceof ServerLevel level)) {
            return null;
        }
        double range = this.followRange();
        AABB area = this.mob.getBoundingBox().inflate(range, VERTICAL_REACH, range);
        List<T> candidates = level.getEntitiesOfClass(this.targetType, area, candidate ->
                candidate != this.mob
                        && candidate.isAlive()
                        && !candidate.isSpectator()
                        && this.mob.distanceToSqr(candidate) <= range * range
                        && (this.selector == null || this.selector.test(candidate, level))
                        && (!this.mustSee || this.mob.getSensing().hasLineOfSight(candidate)));
        T nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (T candidate : candidates) {
            double distance = this.mob.distanceToSqr(candidate);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = candidate;
            }
        }
        return nearest;
    }
}
