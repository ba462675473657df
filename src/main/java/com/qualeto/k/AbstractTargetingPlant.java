/*
 * Base for plants that fight hostile mobs. Its tick removes the entity on the server while the
 * feature flag is off and counts down the action timer. updateAnimationState picks one of four
 * animation states from sleep, the startup window and that timer, but tick never calls it, so
 * subclasses must. Subclasses find mobs through currentTarget or enemyMobsIn, both filtered by
 * canAttackTarget. They play attacks with startAction and hit with damage. The vector helpers give
 * horizontal directions and a strip test for aimed area hits.
 */
package com.qualeto.k;

import java.util.Comparator;
import java.util.List;

import joshxviii.plantz.entity.plant.Plant;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractTargetingPlant extends Plant {
    /**
     * tickCount 0 through 20 counts as startup, so the init animation plays instead of idle.
     */
    protected static final int STARTUP_DELAY = 20;
    /**
     * With no valid cached target, a new search runs only when tickCount is a multiple of this, so
     * four ticks in five return null.
     */
    protected static final int TARGET_SCAN_INTERVAL = 5;

    public final AnimationState initAnimationState = new AnimationState();
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState actionAnimationState = new AnimationState();
    public final AnimationState sleepAnimationState = new AnimationState();

    /**
     * Remaining ticks of the action animation. startAction sets it, tick decrements it, and
     * updateAnimationState stops the animation once it reaches zero.
     */
    protected int actionTicks;
    /**
     * Kept between ticks so the entity search is skipped while the same mob stays valid and in
     * range.
     */
    private LivingEntity cachedTarget;

    protected AbstractTargetingPlant(EntityType<? extends PathfinderMob> type, Level level) {
        super((EntityType) type, level);
    }

    public ItemStack getPickResult() {
        return SeedPacketItem.stackFor(getType());
    }

    public EntityType<?> getZenGrownSeedType() {
        return SeedTypes.forPlant(this);
    }

    @Override
    public void tick() {
        super.tick();
        // The return also skips the action countdown, since the entity is already discarded.
        if (!this.level().isClientSide() && !FeatureFlags.isEnabled()) {
            this.discard();
            return;
        }
        if (this.actionTicks > 0) {
            this.actionTicks--;
        }
    }

    protected void updateAnimationState() {
        if (PlantSleep.isAsleep(this)) {
            this.initAnimationState.stop();
            this.idleAnimationState.stop();
            this.actionAnimationState.stop();
            this.sleepAnimationState.startIfStopped(this.tickCount);
        } else if (this.tickCount <= STARTUP_DELAY) {
            this.initAnimationState.startIfStopped(this.tickCount);
            this.idleAnimationState.stop();
            this.actionAnimationState.stop();
            this.sleepAnimationState.stop();
        } else {
            this.initAnimationState.stop();
            this.idleAnimationState.startIfStopped(this.tickCount);
            // The action animation is left running until actionTicks expires, so an attack started
            // by startAction plays for its full duration.
            if (this.actionTicks <= 0) {
                this.actionAnimationState.stop();
            }
            this.sleepAnimationState.stop();
        }
    }

    protected void startAction(int durationTicks) {
        this.actionTicks = durationTicks;
        this.actionAnimationState.start(this.tickCount);
    }

    protected LivingEntity currentTarget() {
        double range = this.getAttributeValue(Attributes.FOLLOW_RANGE);
        // The cached mob is reused only if it still passes canAttackTarget and lies within follow
        // range. With a range of 16, the squared distance must be at most 256.
        if (this.cachedTarget instanceof Mob target
                && this.canAttackTarget(target)
                && this.distanceToSqr(this.cachedTarget) <= range * range) {
            return this.cachedTarget;
        }

        // Off-interval ticks return null even with an enemy nearby. For example, tick 21 returns
        // null and tick 25 scans.
        this.cachedTarget = null;
        if (this.tickCount % TARGET_SCAN_INTERVAL != 0) {
            return null;
        }

        this.cachedTarget = this.findNearestTarget(range);
        return this.cachedTarget;
    }

    protected LivingEntity findNearestTarget(double range) {
        // The search box reaches range sideways but only one block up and down. A mob in a box
        // corner can be farther than range; the next tick's cache check then drops it.
        AABB searchArea = this.getBoundingBox().inflate(range, 1.0, range);
        return this.level().getEntitiesOfClass(Mob.class, searchArea, this::canAttackTarget)
                .stream()
                .min(Comparator.comparingDouble(this::distanceToSqr))
                .orElse(null);
    }

    protected List<Mob> enemyMobsIn(AABB area) {
        return this.level().getEntitiesOfClass(Mob.class, area, this::canAttackTarget);
    }

    protected boolean canAttackTarget(Mob mob) {
        // The mob must be alive, hostile, not a plant, not a creeper and visible to this plant.
        return mob != this
                && mob.isAlive()
                && !PlantChecks.isPlant(mob)
                && mob instanceof Enemy
                && !(mob instanceof Creeper)
                && this.getSensing().hasLineOfSight(mob);
    }

    protected void damage(ServerLevel level, LivingEntity target, float amount) {
        // The reset runs before hurtServer so that it takes effect for this hit, not only for the
        // next one.
        DamageImmunity.resetPlantDamageImmunity(target);
        target.hurtServer(level, this.damageSources().magic(), amount);
    }

    protected Vec3 facingVector() {
        // Turns yaw into a horizontal unit vector. Yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0,
        // 0).
        float radians = (float)Math.toRadians(this.getYRot());
        return new Vec3(-Mth.sin(radians), 0.0, Mth.cos(radians)).normalize();
    }

    protected Vec3 directionTo(Entity entity) {
        Vec3 diff = entity.position().subtract(this.position()).multiply(1.0, 0.0, 1.0);
        // When the entity is within 0.001 blocks horizontally, normalizing the tiny difference is
        // unreliable, so the plant's facing is used.
        return diff.lengthSqr() <= 1.0E-6 ? this.facingVector() : diff.normalize();
    }

    // Horizontal check: entity lies ahead within `length` and no farther than `radius` from the direction line.
    protected boolean isInsideFrontStrip(Entity entity, Vec3 direction, double length, double radius) {
        Vec3 relative = entity.position().subtract(this.position()).multiply(1.0, 0.0, 1.0);
        // Projection onto direction, which must be unit length, as both helpers above return. For
        // relative (3, 0, 4) and direction (0, 0, 1): forward is 4, side squared is 25 − 16 = 9,
        // so radius 2 fails and radius 3 passes.
        double forward = relative.dot(direction);
        if (forward < 0.0 || forward > length) {
            return false;
        }

        double sideDistanceSq = relative.lengthSqr() - forward * forward;
        return sideDistanceSq <= radius * radius;
    }
}
