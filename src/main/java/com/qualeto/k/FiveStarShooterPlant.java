/*
 * Plant entity that, after its 20-tick startup, fires a level fan of five star projectiles at the
 * nearest shootable hostile mob every 24 ticks. tick gets a target from currentTarget, which
 * reuses a cached mob or calls findTarget on scan ticks, then drives attackCooldown and
 * actionDelayTicks, calling startAttack when the cooldown drains and shootStars two ticks later.
 * shootStars turns the flat heading to the target by each STAR_ANGLES entry through rotateY.
 * updateAnimationState reads the same counters to pick the animation, and the plant removes itself
 * on the server when FeatureFlags.isEnabled returns false.
 */
package com.qualeto.k;

import java.util.Comparator;

import joshxviii.plantz.entity.plant.Plant;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class FiveStarShooterPlant extends Plant {
    /**
     * Stars have no gravity, so this is the distance each star covers per tick.
     */
    private static final double PROJECTILE_VELOCITY = 0.85;
    private static final float PROJECTILE_INACCURACY = 0.0F;
    private static final int COOLDOWN_TIME = 24;
    private static final int STARTUP_DELAY = 20;
    private static final int ACTION_DELAY = 2;
    private static final int TARGET_SCAN_INTERVAL = 5;
    /**
     * Offsets in degrees from the heading to the target: one straight ahead, two at 45° to each
     * side and two at 135°, pointing diagonally backwards; no star goes straight back.
     */
    private static final double[] STAR_ANGLES = new double[]{0.0, -45.0, 45.0, -135.0, 135.0};

    public final AnimationState initAnimationState = new AnimationState();
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState actionAnimationState = new AnimationState();
    public final AnimationState sleepAnimationState = new AnimationState();

    private int attackCooldown;
    /**
     * -1 means no volley is pending; the volley fires on the tick this reaches zero.
     */
    private int actionDelayTicks = -1;
    private LivingEntity cachedTarget;

    public FiveStarShooterPlant(EntityType<? extends FiveStarShooterPlant> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();

        if (!this.level().isClientSide() && !FeatureFlags.isEnabled()) {
            this.discard();
            return;
        }

        if (!this.isAlive()) return;

        // Startup ticks only play the init animation; no targeting or countdown happens.
        if (this.tickCount <= STARTUP_DELAY) {
            this.setAggressive(false);
            this.updateAnimationState();
            return;
        }

        LivingEntity target = this.currentTarget();
        // Losing the target cancels a pending volley but lets the cooldown keep draining, so the
        // next target can be attacked at once.
        if (target == null) {
            this.setAggressive(false);
            this.attackCooldown = Math.max(0, this.attackCooldown - 1);
            this.actionDelayTicks = -1;
            this.updateAnimationState();
            return;
        }

        this.setAggressive(true);
        this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        this.lookAt(target, 30.0F, 30.0F);

        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        if (this.actionDelayTicks > 0) {
            this.actionDelayTicks--;
        }
        // The volley leaves two ticks after startAttack; this check precedes the restart so a new
        // delay of 2 is not shortened on its first tick.
        if (this.actionDelayTicks == 0) {
            this.shootStars(target);
            this.actionDelayTicks = -1;
        }

        if (this.attackCooldown <= 0) {
            this.startAttack();
        }

        this.updateAnimationState();
    }

    /**
     * Arms a cycle: volley in ACTION_DELAY ticks, next attack start in COOLDOWN_TIME ticks, and
     * the action animation restarted from this tick.
     */
    private void startAttack() {
        this.attackCooldown = COOLDOWN_TIME;
        this.actionDelayTicks = ACTION_DELAY;
        this.actionAnimationState.start(this.tickCount);
    }

    private void shootStars(LivingEntity target) {
        if (!(this.level() instanceof ServerLevel level)) return;

        // Height is dropped, so every star flies level from the shooter's eye height whatever the
        // target's height.
        Vec3 direction = new Vec3(target.getX() - this.getX(), 0.0D, target.getZ() - this.getZ());
        // A target straight above or below gives no heading, so no stars are fired.
        if (direction.lengthSqr() <= 1.0E-6D) return;
        direction = direction.normalize();

        // One star per angle, fanned out horizontally around the target direction
        for (double angle : STAR_ANGLES) {
            StarProjectile star = new StarProjectile(level, this);
            Projectile.spawnProjectile(star, level, ItemStack.EMPTY);
            Vec3 rotated = rotateY(direction, angle);
            // Zero inaccuracy keeps the fan at its exact angles.
            star.shoot(rotated.x, 0.0D, rotated.z, (float) PROJECTILE_VELOCITY, PROJECTILE_INACCURACY);
        }
    }

    /**
     * Rotation about the vertical axis: for heading (1, 0, 0) and 45°, x becomes cos 45° ≈ 0.707
     * and z becomes sin 45° ≈ 0.707. The final normalize keeps the result unit length.
     */
    private static Vec3 rotateY(Vec3 vec, double degrees) {
        double radians = Math.toRadians(degrees);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        return new Vec3(vec.x * cos - vec.z * sin, 0.0D, vec.x * sin + vec.z * cos).normalize();
    }

    /**
     * Sleep first, then startup, then idle with the action animation stopped only when the
     * cooldown has drained and no volley is pending.
     */
    private void updateAnimationState() {
        if (PlantSleep.isAsleep(this)) {
            this.initAnimationState.stop();
            this.idleAnimationState.stop();
            this.actionAnimationState.stop();
            this.sleepAnimationState.startIfStopped(this.tickCount);
            return;
        }

        if (this.tickCount <= STARTUP_DELAY) {
            this.initAnimationState.startIfStopped(this.tickCount);
            this.idleAnimationState.stop();
            this.actionAnimationState.stop();
            this.sleepAnimationState.stop();
            return;
        }

        this.initAnimationState.stop();
        this.idleAnimationState.startIfStopped(this.tickCount);
        if (this.attackCooldown <= 0 && this.actionDelayTicks == -1) {
            this.actionAnimationState.stop();
        }
        this.sleepAnimationState.stop();
    }

    private LivingEntity findTarget() {
        double range = this.getAttributeValue(Attributes.FOLLOW_RANGE);
        // The box spans FOLLOW_RANGE on x and z but one block vertically; the nearest candidate by
        // squared distance is chosen, or null if none passes canShoot.
        AABB search = this.getBoundingBox().inflate(range, 1.0D, range);
        return this.level().getEntitiesOfClass(Mob.class, search, this::canShoot).stream()
                .min(Comparator.comparingDouble(this::distanceToSqr))
                .orElse(null);
    }

    private LivingEntity currentTarget() {
        double range = this.getAttributeValue(Attributes.FOLLOW_RANGE);
        // The cache stays valid while the mob still passes canShoot and lies within FOLLOW_RANGE
        // measured as a sphere.
        if (this.cachedTarget instanceof Mob target
                && this.canShoot(target)
                && this.distanceToSqr(this.cachedTarget) <= range * range) {
            return this.cachedTarget;
        }

        this.cachedTarget = null;
        // Fresh scans happen only when tickCount is a multiple of 5; other ticks return null,
        // which cancels any pending volley.
        if (this.tickCount % TARGET_SCAN_INTERVAL != 0) return null;

        this.cachedTarget = this.findTarget();
        return this.cachedTarget;
    }

    private boolean canShoot(Mob target) {
        // Targets must be alive, visible, hostile, and neither plants, creepers nor this plant.
        return target != this
                && target.isAlive()
                && !PlantChecks.isPlant(target)
                && target instanceof Enemy
                && !(target instanceof Creeper)
                && this.getSensing().hasLineOfSight(target);
    }
}
