/*
 * Runs a stationary shooter that, after a startup period, aims at the nearest hostile mob it can
 * see and fires NeedleProjectile needles at it on a fixed cooldown. tick drives everything: on the
 * server it removes the plant when FeatureFlags is off, runs the shared poison ticker, resolves a
 * target through currentTarget, and counts down attackCooldown and actionDelayTicks. startAttack
 * arms a short delay, so shootTarget spawns the needle a couple of ticks after the action
 * animation starts, and calculateLowArcAngle sets the lob. updateAnimationState runs at the end of
 * every branch and keeps exactly one of the init, idle or sleep states running, with the action
 * state layered on idle.
 */
package com.qualeto.k;

import java.util.Comparator;

import joshxviii.plantz.entity.plant.Plant;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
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

public final class NeedlePlant extends Plant {
    /**
     * Ticks between the start of one attack and the next; with a target held throughout,
     * startAttack runs every 20 ticks.
     */
    private static final int COOLDOWN_TIME = 20;
    /**
     * The plant neither targets nor shoots until tickCount passes this, and plays its init
     * animation meanwhile.
     */
    private static final int STARTUP_DELAY = 20;
    /**
     * Ticks from startAttack to the shot: set to 2 at tick T, it drops to 1 at T+1 and to 0 at
     * T+2, when shootTarget runs.
     */
    private static final int ACTION_DELAY = 2;
    /**
     * Without a still valid cached target, a new search runs only on ticks where tickCount is a
     * multiple of this.
     */
    private static final int TARGET_SCAN_INTERVAL = 5;
    private static final double PROJECTILE_VELOCITY = 0.9;
    private static final float PROJECTILE_INACCURACY = 0.8F;

    public final AnimationState initAnimationState = new AnimationState();
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState actionAnimationState = new AnimationState();
    public final AnimationState sleepAnimationState = new AnimationState();

    private int attackCooldown;
    /**
     * -1 means no shot is pending, a positive value counts down to the shot, and 0 fires it on the
     * same tick.
     */
    private int actionDelayTicks = -1;
    /**
     * Kept between ticks so the entity search in findTarget need not run every tick.
     */
    private LivingEntity cachedTarget;

    public NeedlePlant(EntityType<? extends NeedlePlant> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server checks FeatureFlags; when it is off the plant is discarded before any
        // other work.
        if (!this.level().isClientSide() && !FeatureFlags.isEnabled()) {
            this.discard();
            return;
        }
        if (!this.isAlive()) {
            return;
        }
        if (this.level() instanceof ServerLevel serverLevel) {
            // Every plant calls this each tick; NeedleProjectile.tickPoison itself limits the work
            // to once per dimension and game tick.
            NeedleProjectile.tickPoison(serverLevel);
        }

        if (this.tickCount <= STARTUP_DELAY) {
            this.setAggressive(false);
            this.updateAnimationState();
            return;
        }

        LivingEntity target = this.currentTarget();
        // Losing the target cancels any pending shot, but the cooldown keeps counting down so it
        // is not held back while idle.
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
        // Zero is reached only by counting down from a value set in startAttack, since the idle
        // value -1 is never decremented.
        if (this.actionDelayTicks == 0) {
            this.shootTarget(target);
            this.actionDelayTicks = -1;
        }

        if (this.attackCooldown > 0) {
            this.updateAnimationState();
            return;
        }

        // Reached only with a target and the cooldown at 0; this restarts the 20-tick cycle and
        // arms the delayed shot.
        this.startAttack();
        this.updateAnimationState();
    }

    private void startAttack() {
        this.attackCooldown = COOLDOWN_TIME;
        this.actionDelayTicks = ACTION_DELAY;
        this.actionAnimationState.start(this.tickCount);
    }

    /**
     * Spawns the needle at the plant's eye height and aims at a point a third of the way up the
     * target's bounding box.
     */
    private void shootTarget(LivingEntity target) {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        NeedleProjectile projectile = new NeedleProjectile(serverLevel, this);
        Projectile.spawnProjectile(projectile, serverLevel, ItemStack.EMPTY);
        Vec3 shootVector = new Vec3(
                target.getX() - projectile.getX(),
                target.getBoundingBox().minY + target.getBbHeight() / 3.0 - projectile.getY(),
                target.getZ() - projectile.getZ()
        );
        // getGravity is the needle's per-tick fall, 0.03 from getDefaultGravity, or 0 when it has
        // no gravity, which makes the angle flat.
        double gravity = projectile.getGravity();
        double pitch = calculateLowArcAngle(shootVector, gravity, PROJECTILE_VELOCITY);
        double horizontalDistance = shootVector.horizontalDistance();
        // A target straight above or below gives no horizontal direction to divide by, so the
        // already spawned needle is discarded instead of fired.
        if (horizontalDistance <= 1.0E-6) {
            projectile.discard();
            return;
        }
        double xDir = shootVector.x / horizontalDistance;
        double zDir = shootVector.z / horizontalDistance;
        // (cos pitch times xDir, sin pitch, cos pitch times zDir) is a unit vector because xDir
        // and zDir form a unit horizontal direction; shoot then applies the velocity and random
        // spread.
        double horizontalSpeed = Mth.cos((float) pitch);
        projectile.shoot(
                xDir * horizontalSpeed,
                Mth.sin((float) pitch),
                zDir * horizontalSpeed,
                (float) PROJECTILE_VELOCITY,
                PROJECTILE_INACCURACY
        );
    }

    // Lower of the two launch angles that reach the target; an unreachable target is clamped to 45 degrees.
    private static double calculateLowArcAngle(Vec3 shootVector, double gravity, double velocity) {
        double horizontalDistance = shootVector.horizontalDistance();
        // A zero horizontal distance would divide by zero below, and without gravity a flat shot
        // already travels straight.
        if (horizontalDistance <= 1.0E-6 || gravity <= 0.0) {
            return 0.0;
        }

        // Uses tan θ = (v² − √(v⁴ − g(g·x² + 2·y·v²))) / (g·x) with x the horizontal and y the
        // vertical offset; for v = 0.9, g = 0.03, x = 10, y = 0 the discriminant is 0.5661, tan θ
        // ≈ 0.192 and θ ≈ 0.19 rad, about 11 degrees.
        double velocitySquared = velocity * velocity;
        double discriminant = velocitySquared * velocitySquared
                - gravity * (gravity * horizontalDistance * horizontalDistance
                + 2.0 * velocitySquared * shootVector.y);
        // Zeroing a negative discriminant makes the formula return atan(v² / (g·x)), the point
        // where both roots meet.
        if (discriminant < 0.0) {
            discriminant = 0.0;
        }
        return Math.atan((velocitySquared - Math.sqrt(discriminant)) / (gravity * horizontalDistance));
    }

    public int getAttackCooldown() {
        return this.attackCooldown;
    }

    private void updateAnimationState() {
        // Sleep, as reported by PlantSleep, overrides every other state, including an attack
        // animation in progress.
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

        // The action animation started in startAttack stops only once the plant has gone quiet,
        // with no cooldown left and no shot pending; while a target is held, startAttack resets
        // the cooldown before this runs.
        if (this.attackCooldown <= 0 && this.actionDelayTicks == -1) {
            this.actionAnimationState.stop();
        }

        this.sleepAnimationState.stop();
    }

    private LivingEntity findTarget() {
        // The box reaches FOLLOW_RANGE blocks sideways but only one block above and below the
        // plant's box, and only Mob instances passing canShoot count; the nearest by squared
        // distance wins, or null if none does.
        double radius = this.getAttributeValue(Attributes.FOLLOW_RANGE);
        AABB searchBox = this.getBoundingBox().inflate(radius, 1.0, radius);
        return this.level().getEntitiesOfClass(Mob.class, searchBox, this::canShoot)
                .stream()
                .min(Comparator.comparingDouble(this::distanceToSqr))
                .orElse(null);
    }

    private LivingEntity currentTarget() {
        // A cached target is kept while it stays shootable and within 14 blocks (196 is 14
        // squared), whatever FOLLOW_RANGE is.
        if (this.cachedTarget != null && this.canShoot(this.cachedTarget) && this.distanceToSqr(this.cachedTarget) <= 196.0) {
            return this.cachedTarget;
        }
        this.cachedTarget = null;
        // Between scan ticks a lost target yields null for up to four ticks, and tick then cancels
        // any pending shot.
        if (this.tickCount % TARGET_SCAN_INTERVAL != 0) {
            return null;
        }
        this.cachedTarget = this.findTarget();
        return this.cachedTarget;
    }

    private boolean canShoot(LivingEntity target) {
        // A target must be alive, an Enemy, not a plant by PlantChecks, not a creeper and in line
        // of sight through the mob's sensing.
        return target != this
                && target.isAlive()
                && !PlantChecks.isPlant(target)
                && target instanceof Enemy
                && !(target instanceof Creeper)
                && this.getSensing().hasLineOfSight(target);
    }
}
